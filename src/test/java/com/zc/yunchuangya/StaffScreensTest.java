/*
 * Exercises the clerk screens under Robolectric: the add and edit form with its photo, post and
 * account steps, and the clerk list with show, sort, delete, edit and paging. Each test starts
 * from newShop, seeds posts and clerks through Api, then compares screen text with the clerks and
 * clerkPosts maps in server.store. A screen opened for a result is answered with receiveResult on
 * the intent that was launched, either with a hand-built Intent through answer or with the result
 * the real picker activity set. The static helpers near the top hold the setup steps the two tests
 * share.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Staff: adding and editing a clerk, and the clerk list.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffScreensTest {

    static String newPost(String name) {
        // Creates the post through Api, then reads its id from the clerkPosts store by name and
        // shop; get(0) throws if no such post was stored.
        Api.getDefault().seller_clerk_add(StaffTest.json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"name\":\"" + name + "\"}")).blockingFirst();
        return (String) server.store.where("clerkPosts", p -> name.equals(p.get("name")) && SPHelper.getAppId().equals(p.get("appId")))
                .get(0).get("clerkPostId");
    }

    static String picture(String name) throws Exception {
        // Writes a blank 60 by 60 PNG into the app's cache dir under the given name and returns
        // its path; reusing a name overwrites the file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Answers the screen that a tap opened for a result, as that screen would. */
    static Intent answer(Activity a, int resultCode, Intent data) {
        // Each call takes the next intent started for a result, so calls must follow the order in
        // which the taps opened screens.
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(opened.intent, resultCode, data);
        return opened.intent;
    }

    static void saveExpecting(Activity a, String toast) {
        // The toast is checked right after the tap, so this only fits checks the form makes before
        // sending any request.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds a clerk through the form step by step, checks the stored record, edits it, then tries
     * to add a second clerk with the same account number.
     */
    @Test
    public void aClerkIsAddedWithPhotosPostAndAccountThenEdited() throws Exception {
        newShop();
        newPost("美容师");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AddSellerActivity a = start(AddSellerActivity.class, new Intent().putExtra("flag", "1"));
        assertEquals("新增店员", text(a, R.id.text_title));
        saveExpecting(a, "请输入店员名称");
        type(a, R.id.edit_seller_name, "小丽");
        saveExpecting(a, "请选择一张在列表中显示的照片");

        // The list photo: picked, cropped, uploaded.
        a.findViewById(R.id.image_add1).performClick();
        // The first answer is the picker's list of paths and the second is the crop screen's path.
        answer(a, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture("head.png")))));
        answer(a, Activity.RESULT_OK, new Intent().putExtra("path", picture("head.png")));
        // The upload finishes asynchronously, so save is retried until the toast moves on to the
        // detail-photo check.
        await(() -> {
            a.findViewById(R.id.btn_save).performClick();
            return "请选择1-5张在详情页显示的照片".equals(ShadowToast.getTextOfLatestToast());
        });

        // Two detail photos, uploaded together after the screen's one-second pause.
        a.findViewById(R.id.image_add2).performClick();
        answer(a, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(picture("p1.png"), picture("p2.png")))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pics = a.findViewById(R.id.recyclerview);
        // Two picked photos give three adapter items.
        await(() -> pics.getAdapter().getItemCount() == 3);
        saveExpecting(a, "请选择服务岗位");

        // The post, picked in SellerClerkSelectActivity.
        a.findViewById(R.id.layout_clerk_select).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        // The post picker is opened with request code 100.
        assertEquals(100, opened.requestCode);
        SellerClerkSelectActivity pick = start(SellerClerkSelectActivity.class, opened.intent);
        RecyclerView posts = pick.findViewById(R.id.recyclerview);
        await(() -> shows(posts, "美容师"));
        // Tapping the first post row records it and sets the picker's result, which is then handed
        // back to the form.
        posts.getChildAt(0).findViewById(R.id.rl_service_classify).performClick();
        shadowOf(a).receiveResult(opened.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("美容师", text(a, R.id.text_clerk_name));

        // The login account, set in AddSellerAccountActivity.
        a.findViewById(R.id.layout_account).performClick();
        opened = shadowOf(a).getNextStartedActivityForResult();
        AddSellerAccountActivity account = start(AddSellerAccountActivity.class, opened.intent);
        ((CheckBox) account.findViewById(R.id.cb_account)).setChecked(true);
        // Checking cb_account turns on login for the clerk before the account number and password
        // are typed.
        type(account, R.id.edit_number, "001");
        type(account, R.id.edit_pwd, "pw1");
        account.findViewById(R.id.btn_save).performClick();
        await(account::isFinishing);
        shadowOf(a).receiveResult(opened.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        // The account screen's own result is passed back, and the form then marks the account as
        // opened.
        assertEquals("已开通", text(a, R.id.text_account_add));

        // ISUPDATE is cleared first, so the assert after saving shows that this save set it.
        SellerManageActivity.ISUPDATE = false;
        a.findViewById(R.id.btn_save).performClick();
        awaitToast("店员已添加");
        assertTrue(SellerManageActivity.ISUPDATE);
        // clerk is the store's map for the new clerk; loginName must match the one held by
        // SPHelper.
        Map<String, Object> clerk = server.store.find("clerks", "nickname", "小丽");
        assertEquals(SPHelper.getLoginName(), clerk.get("loginName"));
        assertEquals("001", clerk.get("account"));
        assertEquals("pw1", clerk.get("passwd"));
        assertEquals("1", clerk.get("isLogin"));
        assertFalse(String.valueOf(clerk.get("listHead")).isEmpty());
        assertFalse(String.valueOf(clerk.get("img2")).isEmpty());
        assertEquals("", clerk.get("img3"));

        // Editing: the record comes back into the form; the account stays as it was.
        SellerDetailBean info = Api.getDefault().seller_info(SPHelper.getAppId(), (String) clerk.get("clerkId")).blockingFirst();
        // flag "2" with data fills the form from the record fetched through seller_info.
        AddSellerActivity e = start(AddSellerActivity.class, new Intent().putExtra("flag", "2").putExtra("data", info.getData()));
        assertEquals("编辑店员", text(e, R.id.text_title));
        assertEquals("小丽", text(e, R.id.edit_seller_name));
        assertEquals("美容师", text(e, R.id.text_clerk_name));
        assertEquals("已开通", text(e, R.id.text_account_add));
        type(e, R.id.edit_seller_name, "丽丽");
        ((CheckBox) e.findViewById(R.id.cb_display)).setChecked(false);
        e.findViewById(R.id.btn_save).performClick();
        // clerk is the same store map as before, so waiting on its nickname shows the edit reached
        // the store; the count of one clerk shows it updated instead of adding.
        await(() -> "丽丽".equals(clerk.get("nickname")));
        assertEquals("0", clerk.get("isDisplay"));
        assertEquals("001", clerk.get("account"));
        assertEquals(SPHelper.getLoginName(), clerk.get("loginName"));
        assertEquals(1, server.store.where("clerks", c -> SPHelper.getAppId().equals(c.get("appId"))).size());

        // A second clerk can't have the same number.
        AddSellerActivity twin = start(AddSellerActivity.class, new Intent().putExtra("flag", "1").putExtra("data", info.getData()));
        // flag "1" with the existing record's data tries to add a second clerk with the same
        // account number, which is refused.
        twin.findViewById(R.id.btn_save).performClick();
        awaitToast("店员添加失败");
    }

    static String addClerk(String clerkPostId, String nickname, String account) {
        // Seeds a shown clerk that accepts appointments and can log in with password "pw", then
        // returns its id looked up by nickname.
        Api.getDefault().seller_add(StaffTest.json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"clerkPostId\":\"" + clerkPostId
                + "\",\"nickname\":\"" + nickname + "\",\"isDisplay\":\"1\",\"acceptAppointment\":\"1\",\"isLogin\":\"1\",\"account\":\""
                + account + "\",\"passwd\":\"pw\"}")).blockingFirst();
        return (String) server.store.find("clerks", "nickname", nickname).get("clerkId");
    }

    static List<String> names(RecyclerView list) {
        // Reads laid-out children rather than the adapter, so only rows that have been laid out
        // are listed.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(rowText(list.getChildAt(i), R.id.text_seller_name));
        }
        return names;
    }

    static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a row's options and taps one of them. */
    static void option(RecyclerView list, int row, int option) {
        // The options popup is found as the latest popup window the application shadow knows of.
        list.getChildAt(row).findViewById(R.id.rl_item_opt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
    }

    /**
     * Checks the clerk list's rows, then hiding, sorting, deleting, opening the edit form, and a
     * refresh racing the next page.
     */
    @Test
    public void theClerkListShowsHidesSortsAndDeletes() throws Exception {
        newShop();
        String post = newPost("技师");
        addClerk(post, "阿一", "101");
        addClerk(post, "阿二", "102");
        String three = addClerk(post, "阿三", "103");
        SellerManageActivity a = start(SellerManageActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> names(list).equals(Arrays.asList("阿一", "阿二", "阿三")));
        assertEquals("技师", rowText(list.getChildAt(0), R.id.text_clerk_name));
        // The login column shows the account number after a fixed prefix.
        assertEquals("登录：102", rowText(list.getChildAt(1), R.id.text_login_time));
        assertEquals("已展示", rowText(list.getChildAt(1), R.id.text_show_info));

        option(list, 1, R.id.text_show);
        await(() -> "0".equals(server.store.find("clerks", "nickname", "阿二").get("isDisplay")));
        // After hiding, the store's isDisplay turns "0" and the row's label changes while all
        // three rows stay.
        await(() -> list.getChildCount() == 3 && "未展示".equals(rowText(list.getChildAt(1), R.id.text_show_info)));

        // Row 2 moved to the top gives three, one, two; moving the top row up is refused; row 1
        // moved down one gives three, two, one.
        option(list, 2, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_0).performClick();
        await(() -> names(list).equals(Arrays.asList("阿三", "阿一", "阿二")));
        option(list, 0, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_1).performClick();
        assertEquals("当前已置顶，无需前移", ShadowToast.getTextOfLatestToast());
        option(list, 1, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_2).performClick();
        await(() -> names(list).equals(Arrays.asList("阿三", "阿二", "阿一")));

        // After the sorting, row 1 is the second clerk, whose long press and confirm delete it
        // from the store.
        list.getChildAt(1).findViewById(R.id.rl_seller_manage).performLongClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("店员已删除");
        await(() -> names(list).equals(Arrays.asList("阿三", "阿一")));
        assertNull(server.store.find("clerks", "nickname", "阿二"));

        list.getChildAt(0).findViewById(R.id.rl_seller_manage).performClick();
        // The tap opens the edit form only after a request, so the started intent is awaited
        // before next reads it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent edit = next(a);
        assertEquals("2", edit.getStringExtra("flag"));
        assertEquals(three, ((SellerDetailBean.SellerDetailData) edit.getSerializableExtra("data")).getClerkId());

        // A pull to refresh while the next page is on its way shows the first page alone.
        for (int i = 4; i <= 23; i++) {
            // Adds 20 more clerks, from 4 to 23, so the shop has 22 after the delete, more than
            // the first page of 20.
            Api.getDefault().seller_add(StaffTest.json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"clerkPostId\":\"" + post
                    + "\",\"nickname\":\"阿" + i + "\",\"isDisplay\":\"1\",\"isLogin\":\"0\"}")).blockingFirst();
        }
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        // After the refresh the adapter holds only the first page's 20 clerks, not those plus the
        // next page.
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
