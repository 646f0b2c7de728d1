/*
 * Drives the appointment screens under Robolectric against the server object from Host, whose
 * store the tests seed and inspect directly. Helpers create members, clerks and books in that
 * store; screens are then started, their picks are fed back as activity results, and the await
 * helper is given a condition wherever a server reply or page load lands later. Each test begins
 * with newShop, and seeded rows carry that shop's appId from SPHelper. The four tests cover adding
 * from the picks, moving a book between states, filtering the list, and the counts on the home
 * page.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.record;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.AppointFilterDialog;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Appointments: made from the picks of the select screens, moved between states, filtered, seen on the home. */
@RunWith(RobolectricTestRunner.class)
public class AppointTest {
    /**
     * The server answers from this store, so rows inserted here appear in API replies, and the
     * returned records are live: server changes show in them (bookNum becomes "1") and writes to
     * them (status "2") change what the server sees.
     */
    private final Store db = server.store;
    /**
     * Appointments dated next year lie in the future, so they count as waiting; the first test
     * uses NEXT_YEAR - 2 to get a past date.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    private Map<String, Object> member(String name, String phone) {
        Map<String, Object> m = db.insert("customers", "cuInfoId", record("appId", SPHelper.getAppId(),
                "nickName", name, "loginName", phone, "bookNum", "0"));
        // The user id is derived from the generated id, for example cuInfoId 7 gives u7, and is
        // set on the stored record after the insert.
        m.put("customerUserId", "u" + m.get("cuInfoId"));
        return m;
    }

    private String id(String table, String idField, String name) {
        return (String) db.insert(table, idField, record("appId", SPHelper.getAppId(), "name", name)).get(idField);
    }

    /** A clerk of the post 美容师, made through the staff calls. */
    private String clerk(String nickname) {
        // Goes through StaffTest.addClerk with a newly made post, then looks the clerk up by appId
        // and nickname to get the generated clerkId.
        StaffTest.addClerk(StaffScreensTest.newPost("美容师"), nickname);
        return (String) db.where("clerks", c -> SPHelper.getAppId().equals(c.get("appId")) && nickname.equals(c.get("nickname")))
                .get(0).get("clerkId");
    }

    /** A book as the stand-in stores it. */
    private Map<String, Object> book(String name, String clerkId, String time, String status) {
        // Status "1" is the waiting state, as the tab counts in the second test show.
        return db.insert("books", "bookId", record("appId", SPHelper.getAppId(), "name", name, "phone", "139",
                "clerkId", clerkId, "clerkName", "阿美", "service", record("name", "剪发"), "appointmentTime", time,
                "remark", "", "status", status, "statusRemark", "", "createTime", "2026-12-01 09:00:00"));
    }

    private static void pickDate(Dialog d, int id, int year, int month, int day) {
        // Clicking the date field opens a DatePickerDialog as the latest dialog; idling the main
        // looper lets the picked date be written back before the caller checks it.
        d.findViewById(id).performClick();
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(year, month, day);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The click goes to the row containing the text view, not to the text view itself.
     */
    private static void clickRow(AddAppointActivity a, int textId) {
        ((View) a.findViewById(textId).getParent()).performClick();
    }

    private static void popup(AppointManageActivity m, int id) {
        m.findViewById(R.id.rl_appoint_opt).performClick();
        // The options button opens a PopupWindow, and the wanted entry is clicked inside its
        // content view.
        shadowOf(m.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static List<String> tabs(AppointManageActivity m) {
        TabLayout t = m.findViewById(R.id.indicator);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) {
            titles.add(String.valueOf(t.getTabAt(i).getText()));
        }
        return titles;
    }

    private static void awaitTab(AppointManageActivity m, int i, String title) {
        await(() -> tabs(m).size() > i && tabs(m).get(i).equals(title));
    }

    private static Fragment tab(AppointManageActivity m, int i) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>; the
        // result is null until that page has been created.
        return m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i);
    }

    /** The list of tab i, once it is shown. */
    private static RecyclerView list(AppointManageActivity m, int i) {
        // Selecting the page and idling the looper makes the pager create it; its view can come
        // later, hence the await.
        m.vp_content.setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> tab(m, i) != null && tab(m, i).getView() != null);
        return tab(m, i).getView().findViewById(R.id.recyclerview);
    }

    /** Opens the detail of the first row of tab i. */
    private static Dialog detail(AppointManageActivity m, int i, String name) {
        RecyclerView list = list(m, i);
        await(() -> shows(list, name));
        // The previous latest dialog is remembered so the await can tell when the row click has
        // opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(0).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog d = ShadowDialog.getLatestDialog();
        // The detail is matched by its member line, so a wrong row or a stale dialog fails here.
        assertTrue(shows(d.getWindow().getDecorView(), "预约人：" + name));
        return d;
    }

    private static boolean visible(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addAppointmentFromThePicks() {
        // A member, a clerk and two services are seeded; the home button leads to the list, whose
        // popup opens AddAppointActivity with flag "1".
        newShop();
        Map<String, Object> hong = member("小红", "13911110001");
        clerk("阿美");
        String cut = id("services", "serviceId", "剪发"), dye = id("services", "serviceId", "染发");

        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.btn_appoint).performClick();
        // Built through a controller so the test can later pause and resume it to make it reload.
        ActivityController<AppointManageActivity> mc = Robolectric.buildActivity(AppointManageActivity.class, next(home)).setup();
        AppointManageActivity m = mc.get();
        // Tab 1 reads 待服务(0) once the counts for the empty shop have arrived.
        awaitTab(m, 1, "待服务(0)");
        popup(m, R.id.layout_add_point);
        Intent add = next(m);
        assertEquals("1", add.getStringExtra("flag"));
        AddAppointActivity a = start(AddAppointActivity.class, add);

        // Each missing pick is refused in turn.
        a.save(null);
        // save checks the member, then the service, then the clerk, then the time; each is refused
        // until its pick is filled.
        assertEquals("请选择预约会员", ShadowToast.getTextOfLatestToast());
        clickRow(a, R.id.text_vip);
        Intent pick = next(a);
        assertEquals("com.zc.yunchuangya.VipSelectActivity", pick.getComponent().getClassName());
        // A member the server doesn't know, so the later save fails on the server rather than on
        // the screen.
        VipSelectBean.VipSelectData stranger = new VipSelectBean.VipSelectData();
        stranger.setNickName("路人");
        stranger.setLoginName("13800000000");
        stranger.setCustomerUserId("nobody");
        shadowOf(a).receiveResult(pick, 102, new Intent().putExtra("selData", stranger));
        // The member row joins the nick name and the login name with five spaces.
        assertEquals("路人     13800000000", text(a, R.id.text_vip));
        a.save(null);
        assertEquals("请选择服务项目", ShadowToast.getTextOfLatestToast());

        clickRow(a, R.id.text_service);
        pick = next(a);
        assertEquals("com.zc.yunchuangya.ServiceSelectActivity", pick.getComponent().getClassName());
        assertEquals("4", pick.getStringExtra("flag"));
        ArrayList<ServiceSelectBean.ServiceSelectData> services = new ArrayList<>();
        for (String[] s : new String[][]{{cut, "剪发"}, {dye, "染发"}}) {
            ServiceSelectBean.ServiceSelectData d = new ServiceSelectBean.ServiceSelectData();
            d.setServiceId(s[0]);
            d.setName(s[1]);
            services.add(d);
        }
        shadowOf(a).receiveResult(pick, 100, new Intent().putExtra("selList", services));
        // Several services are joined with 、 in the row, and the same text becomes the stored
        // service name.
        assertEquals("剪发、染发", text(a, R.id.text_service));
        a.save(null);
        assertEquals("请选择服务者", ShadowToast.getTextOfLatestToast());

        clickRow(a, R.id.text_seller);
        pick = next(a);
        assertEquals("com.zc.yunchuangya.SellerSelectActivity2", pick.getComponent().getClassName());
        assertEquals("9", pick.getStringExtra("flag"));
        // The clerk pick runs the real SellerSelectActivity2: its first row is tapped and its
        // result intent is fed back.
        SellerSelectActivity2 sellers = start(SellerSelectActivity2.class, pick);
        StaffPickTest.tap(StaffPickTest.page(sellers), 0);
        sellers.findViewById(R.id.btn_finish).performClick();
        shadowOf(a).receiveResult(pick, 104, shadowOf(sellers).getResultIntent());
        assertEquals("阿美", text(a, R.id.text_seller));
        a.save(null);
        assertEquals("请选择到店时间", ShadowToast.getTextOfLatestToast());

        // The time: a day, then the hour; it must not be past.
        for (int year : new int[]{NEXT_YEAR - 2, NEXT_YEAR}) {
            clickRow(a, R.id.text_appoint_time);
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(year, 0, 15);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(10, 30);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(year + "-01-15 10:30", text(a, R.id.text_appoint_time));
            if (year < NEXT_YEAR) {
                a.save(null);
                assertEquals("到店时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
            }
        }
        type(a, R.id.edit_remark, "靠窗");

        // The server knows no such member: its answer is shown and the screen stays.
        a.save(null);
        // The server's message is shown as a toast and the screen stays open for another try.
        awaitToast("会员不存在");
        assertFalse(a.isFinishing());
        VipSelectBean.VipSelectData vip = new VipSelectBean.VipSelectData();
        vip.setNickName("小红");
        vip.setLoginName("13911110001");
        vip.setCustomerUserId((String) hong.get("customerUserId"));
        clickRow(a, R.id.text_vip);
        shadowOf(a).receiveResult(next(a), 102, new Intent().putExtra("selData", vip));
        a.save(null);
        awaitToast("预约成功");
        assertTrue(a.isFinishing());

        // The stored book takes name and phone from the member pick, the clerk, the chosen time,
        // the remark and status "1"; the member's bookNum went from "0" to "1".
        Map<String, Object> b = db.find("books", "customerUserId", hong.get("customerUserId"));
        assertEquals(Arrays.asList("小红", "13911110001", "阿美", NEXT_YEAR + "-01-15 10:30", "靠窗", "1"),
                Arrays.asList(b.get("name"), b.get("phone"), b.get("clerkName"), b.get("appointmentTime"), b.get("remark"), b.get("status")));
        assertEquals("剪发、染发", ((Map<?, ?>) b.get("service")).get("name"));
        assertEquals("1", hong.get("bookNum"));

        // Back on the list, the new appointment waits.
        mc.pause().resume();
        // Pausing and resuming reloads the list, so the new book shows in the waiting count.
        awaitTab(m, 1, "待服务(1)");
        // The static ISUPDATE flag is false again after that reload.
        assertFalse(AppointManageActivity.ISUPDATE);
        RecyclerView waiting = list(m, 1);
        await(() -> shows(waiting, "预约人：小红"));
        assertTrue(shows(waiting, "服务内容：剪发、染发") && shows(waiting, "服务者：阿美") && shows(waiting, "待服务"));
    }

    @Test
    public void startFinishAndCancelMoveBetweenStates() {
        // Two future books and one from 2020, all with status "1": the past one is counted under
        // 已超时 instead of 待服务, which gives 全部(3), 待服务(2) and 已超时(1).
        newShop();
        String clerk = clerk("阿美");
        book("小红", clerk, NEXT_YEAR + "-03-01 10:00", "1");
        book("小兰", clerk, NEXT_YEAR + "-03-02 10:00", "1");
        Map<String, Object> late = book("小青", clerk, "2020-03-01 10:00", "1");
        AppointManageActivity m = start(AppointManageActivity.class);
        await(() -> tabs(m).equals(Arrays.asList("全部(3)", "待服务(2)", "服务中(0)", "已完成(0)", "已取消(0)", "已超时(1)")));
        await(() -> shows(list(m, 0), "已超时"));

        Dialog d = detail(m, 1, "小红");
        // A waiting book offers start and cancel but not finish; a book in service offers only
        // finish; a cancelled one offers none.
        assertTrue(visible(d, R.id.btn_start) && visible(d, R.id.btn_cancel) && !visible(d, R.id.btn_finish));
        d.findViewById(R.id.btn_start).performClick();
        awaitToast("已开始服务");
        // Starting moves one book from 待服务 to 服务中, so tab 1 drops to 待服务(1).
        awaitTab(m, 2, "服务中(1)");
        assertEquals("待服务(1)", tabs(m).get(1));

        d = detail(m, 2, "小红");
        assertTrue(visible(d, R.id.btn_finish) && !visible(d, R.id.btn_start) && !visible(d, R.id.btn_cancel));
        d.findViewById(R.id.btn_finish).performClick();
        awaitToast("服务已完成");
        awaitTab(m, 3, "已完成(1)");

        d = detail(m, 1, "小兰");
        ((TextView) d.findViewById(R.id.edit_cancel_remark)).setText("临时有事");
        // The cancel remark typed in the detail is stored and shown later as 取消原因.
        d.findViewById(R.id.btn_cancel).performClick();
        awaitToast("预约已取消");
        awaitTab(m, 4, "已取消(1)");
        d = detail(m, 4, "小兰");
        assertTrue(shows(d.getWindow().getDecorView(), "取消原因：临时有事"));
        assertFalse(visible(d, R.id.btn_start) || visible(d, R.id.btn_finish) || visible(d, R.id.btn_cancel));
        d.findViewById(R.id.btn_close).performClick();

        // A late one can still be started, unless it was cancelled meanwhile: the server refuses.
        d = detail(m, 5, "小青");
        assertTrue(visible(d, R.id.btn_start));
        // The record is changed behind the open dialog, so the start request meets a book that is
        // no longer waiting; the server refuses it and the status stays "2".
        late.put("status", "2");
        d.findViewById(R.id.btn_start).performClick();
        awaitToast("该预约不在待服务中");
        assertEquals("2", late.get("status"));
    }

    @Test
    public void filterByDaysMemberAndClerk() {
        newShop();
        String mei = clerk("阿美"), lan = clerk("阿兰");
        // Fourteen books: three for January, one for February and ten in April; with the chosen
        // range, name and clerk only the 5 January one matches, since the 20 January one has the
        // other clerk, the 6 January one another member and the 1 February one falls outside
        // January.
        book("小红", mei, NEXT_YEAR + "-01-05 10:00", "1");
        book("小红", lan, NEXT_YEAR + "-01-20 10:00", "1");
        book("小兰", mei, NEXT_YEAR + "-01-06 10:00", "1");
        book("小红", mei, NEXT_YEAR + "-02-01 10:00", "1");
        for (int i = 10; i < 20; i++) {
            book("小白", lan, NEXT_YEAR + "-04-" + i + " 10:00", "1");
        }
        AppointManageActivity m = start(AppointManageActivity.class);
        awaitTab(m, 0, "全部(14)");
        RecyclerView all = list(m, 0);
        // The list loads in pages of 10: the 14 books show as 10 rows until the end is reached,
        // then the other 4 load.
        await(() -> all.getAdapter().getItemCount() == 10);
        all.scrollBy(0, 100000);
        await(() -> all.getAdapter().getItemCount() == 14);

        Fragment unfiltered = tab(m, 0);
        popup(m, R.id.layout_appoint_filter);
        AppointFilterDialog d = (AppointFilterDialog) ShadowDialog.getLatestDialog();
        // An end date with no start is refused, and so is an end before the start, which leaves
        // the placeholder 结束时间 in the field; months are 0-based, so (0, 31) is 31 January.
        pickDate(d, R.id.text_end_time, NEXT_YEAR, 0, 31);
        assertEquals("请先选择开始日期", ShadowToast.getTextOfLatestToast());
        pickDate(d, R.id.text_start_time, NEXT_YEAR, 1, 1);
        pickDate(d, R.id.text_end_time, NEXT_YEAR, 0, 31);
        assertEquals("所选结束日期不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("结束时间", ((TextView) d.findViewById(R.id.text_end_time)).getText().toString());
        pickDate(d, R.id.text_start_time, NEXT_YEAR, 0, 1);
        pickDate(d, R.id.text_end_time, NEXT_YEAR, 0, 31);
        ((TextView) d.findViewById(R.id.edit_user)).setText("小红");

        // The shop's clerks, one choice each by name.
        RadioGroup rg = d.findViewById(R.id.rg_seller);
        // Child 0 of the radio group is not a clerk; children 1 and 2 are the shop's two clerks in
        // the order the server sent them, hence the lookup by name.
        await(() -> rg.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            names.add(((TextView) rg.getChildAt(i)).getText().toString());
        }
        assertTrue(names.containsAll(Arrays.asList("阿美", "阿兰")));
        rg.getChildAt(1 + names.indexOf("阿美")).performClick();
        d.findViewById(R.id.btn_confirm).performClick();
        // Confirm closes the dialog, and tab 0's list fragment is then replaced by a filtered one.
        assertFalse(d.isShowing());

        await(() -> tab(m, 0) != unfiltered);
        // The tab title keeps the unfiltered count.
        assertEquals("全部(14)", tabs(m).get(0));
        RecyclerView found = list(m, 0);
        await(() -> found.getAdapter().getItemCount() == 1);
        await(() -> shows(found, NEXT_YEAR + "-01-05 10:00"));
    }

    @Test
    public void newAppointmentShowsOnHome() {
        newShop();
        Map<String, Object> hong = member("小红", "13911110001");
        String clerk = clerk("阿美"), cut = id("services", "serviceId", "剪发");
        // The booking is sent straight through Api.getDefault() as a JSON body, bypassing the
        // screens; blockingFirst waits for the reply, and code "200" means it was accepted.
        String body = "{\"appId\":\"" + SPHelper.getAppId() + "\",\"customerUserId\":\"" + hong.get("customerUserId")
                + "\",\"clerkId\":\"" + clerk + "\",\"appointmentTime\":\"" + NEXT_YEAR + "-05-01 15:00\",\"remark\":\"首次到店\","
                + "\"service\":[{\"goodsId\":\"" + cut + "\"}]}";
        assertEquals("200", Api.getDefault().appoint_add(RequestBody.create(MediaType.parse("application/json"), body))
                .blockingFirst().getCode());

        MainActivity home = start(MainActivity.class);
        View notices = home.findViewById(R.id.notice_view);
        // The home notice shows the customer, the clerk and the remark; while the book waits, the
        // book count is 1 and the success count 0.
        await(() -> shows(notices, "客户-小红") && shows(notices, "服务-阿美") && shows(notices, "首次到店"));
        await(() -> "1".equals(text(home, R.id.text_book_num)) && "0".equals(text(home, R.id.text_book_success_num)));

        // A finished appointment counts as a successful one.
        String bookId = (String) db.find("books", "customerUserId", hong.get("customerUserId")).get("bookId");
        // Start comes before finish because the server starts only waiting books; a fresh
        // MainActivity then reloads the counts.
        Api.getDefault().appoint_start(SPHelper.getAppId(), bookId).blockingFirst();
        Api.getDefault().appoint_finish(SPHelper.getAppId(), bookId).blockingFirst();
        MainActivity again = start(MainActivity.class);
        await(() -> "1".equals(text(again, R.id.text_book_success_num)));
    }
}
