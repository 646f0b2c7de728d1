/*
 * Shared setup for the Robolectric tests: one StandInServer for the whole JVM, plus helpers that
 * register a user, create a shop and copy the login into SPHelper. Other helpers start screens and
 * read their views. Waiting works by idling the main looper in a loop, so answers from other
 * threads that post back to the main thread get delivered; await, awaitToast and
 * refreshWhileNextPageLoads all rest on that loop. Tests that need a session call newShop() first,
 * so SPHelper holds a fresh shop's appId and token before any screen starts.
 */
package com.zc.yunchuangya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.LoginBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** The tests' host: the server stand-in on a free port, a shop's session, and waiting for answers. */
public class Host {
    /**
     * Shared by every test class in the JVM; tests seed and read its store directly.
     */
    public static final StandInServer server = new StandInServer();

    static {
        try {
            // Port 0 lets the server pick a free port, and api.url is set to it once, when Host is
            // first initialized. A failure to start surfaces as IllegalStateException from class
            // initialization.
            System.setProperty("api.url", "http://127.0.0.1:" + server.start(0) + "/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pulls a list to refresh while its next page's answer is already waiting on the main thread. */
    public static void refreshWhileNextPageLoads(SwipeRefreshLoadLayout swipe) throws Exception {
        // First idles for 500 ms so that earlier loads have finished before the load-more below
        // starts.
        long settled = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settled);
        // Both listeners are private fields, so they are read by reflection and called directly
        // instead of simulating gestures.
        Field more = SwipeRefreshLoadLayout.class.getDeclaredField("loadMoreListener");
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        more.setAccessible(true);
        refresh.setAccessible(true);
        ((SwipeRefreshLoadLayout.LoadMoreListener) more.get(swipe)).loadMore();
        shadowOf(Looper.getMainLooper()).idle(); // the subscription's own first task
        // Spins for up to 15 s while the main looper has nothing queued, that is, until the next
        // page's answer has been posted. If nothing arrives in time, it refreshes anyway.
        long sent = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < sent) {
            Thread.yield();
        }
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(swipe)).onRefresh();
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once.
        // Otherwise each round runs the queued main-thread tasks and yields so that other threads
        // can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /** Registers a user through the stand-in (with the SMS code it made) and logs in; returns the answer. */
    public static LoginBean newUser(String phone, String pwd) {
        // The code that the server stored for this phone under codes is read back and used to
        // register. All three calls block until answered.
        Api.getDefault().send_verify_code(json("{\"loginName\":\"" + phone + "\",\"type\":\"1\"}")).blockingFirst();
        Object code = server.store.find("codes", "loginName", phone).get("yzm");
        Api.getDefault().register(json("{\"phone\":\"" + phone + "\",\"loginName\":\"" + phone + "\",\"password1\":\""
                + pwd + "\",\"password2\":\"" + pwd + "\",\"yzm\":\"" + code + "\"}")).blockingFirst();
        return Api.getDefault().login(phone, pwd).blockingFirst();
    }

    /** Stores in SPHelper what LoginActivity stores after a login. */
    public static void keepSession(LoginBean bean) {
        LoginBean.LoginData d = bean.getData().getLoginData();
        SPHelper.setUsername(d.getLoginName());
        SPHelper.setShopName(d.getMerchantname());
        SPHelper.setAppId(d.getAppid());
        SPHelper.setUserId(d.getUserid());
        SPHelper.setToken(bean.getData().getToken());
        SPHelper.setLoginType(d.getType());
        SPHelper.setNickname(d.getNickName());
        SPHelper.setLoginName(d.getLoginName());
        SPHelper.setAccid(d.getAccid());
        // accToken takes the login data's own token, while the session token set above comes from
        // bean.getData().
        SPHelper.setAccToken(d.getToken());
        SPHelper.setAccPlatform(bean.getData().getPlatformAccid());
    }

    /**
     * Counts the shops made in this JVM so that each newShop gets its own phone and password: the
     * third call uses 13900000003 and password3.
     */
    private static int shops;

    /** A new user with a new shop, logged in: the session a test of the screens behind the login starts with. */
    public static Map<String, Object> newShop() {
        // the lists' static reload flags, left set by an earlier test's save
        CouponManageActivity2.ISUPDATE = SellerManageActivity.ISUPDATE = VipCardMangeActivity.ISUPDATE = false;
        ProductManageActivity.ISUPDATE = ServiceManageActivity.ISUPDATE = AppointManageActivity.ISUPDATE = false;
        String phone = "1390000" + String.format("%04d", ++shops);
        LoginBean user = newUser(phone, "password" + shops);
        // The shop is created for the new user's id. The user then logs in again and that second
        // answer is kept, so the session is taken after the shop exists.
        Api.getDefault().create_shop(json("{\"userId\":\"" + user.getData().getLoginData().getUserid()
                + "\",\"merchantname\":\"店" + shops + "\",\"phone\":\"" + phone + "\"}")).blockingFirst();
        keepSession(Api.getDefault().login(phone, "password" + shops).blockingFirst());
        // Returns the server's shop record for the appId that was just stored.
        return server.store.find("shops", "appId", SPHelper.getAppId());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // With no intent, Robolectric builds one itself. setup() takes the activity through
        // create, start and resume, so its views are ready.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        return c.setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static Intent next(Activity a) {
        // Takes the next queued started Intent, which also removes it, so each call sees the
        // following one.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Whether a view tree shows this text anywhere. */
    public static boolean shows(View v, String text) {
        // Searches depth first with a substring match, so "会员1" also matches "会员10".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
