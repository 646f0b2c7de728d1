/*
 * Drives the clerk-post list and editor and the clerk-account screen, checking both the screens
 * and the rows in the server's store. json wraps text as an application/json body, and addClerk
 * uses it to store a clerk through seller_add. The tests read server.store directly to confirm
 * what was saved and write to it mid-test, changing a shop's clerkAccountNum or clearing clerks,
 * to steer how the server answers. Results that a child screen returns are passed back to the list
 * screen by hand with receiveResult.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.AddSellerAccountBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Staff: clerk posts and a clerk's login account. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /** A clerk of this post, stored through the server's call. */
    static void addClerk(String clerkPostId, String nickname) {
        // isDisplay and acceptAppointment are fixed at "1" and isLogin at "0"; blockingFirst makes
        // the clerk exist before the next step.
        Api.getDefault().seller_add(json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"clerkPostId\":\"" + clerkPostId
                + "\",\"nickname\":\"" + nickname + "\",\"isDisplay\":\"1\",\"acceptAppointment\":\"1\",\"isLogin\":\"0\"}")).blockingFirst();
    }

    /**
     * Types the name first so that the save click reads it.
     */
    static void saveItAs(AddSellerClerkActivity e, String name) {
        type(e, R.id.edit_clerk_name, name);
        e.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void postsAreAddedRenamedDeletedAndCounted() {
        newShop();
        SellerClerkActivity a = start(SellerClerkActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        a.findViewById(R.id.text_add_clerk).performClick();
        // next(a) gives the intent that the list screen just started, and the test opens that
        // intent itself.
        Intent add = next(a);
        AddSellerClerkActivity e = start(AddSellerClerkActivity.class, add);
        assertEquals("新增店员岗位", text(e, R.id.text_title));
        // An empty name stops at the toast below, before any server call.
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入岗位名称", ShadowToast.getTextOfLatestToast());
        saveItAs(e, "美发师");
        awaitToast("岗位添加成功");
        assertEquals(100, shadowOf(e).getResultCode());
        // The list reloads only after SellerClerkActivity receives result 100, so the test
        // delivers that result itself.
        shadowOf(a).receiveResult(add, 100, null);
        await(() -> shows(list, "美发师"));
        assertTrue(shows(list, "包含了0个店员"));

        // A second post of the same name is refused by the server, and the screen says why.
        e = start(AddSellerClerkActivity.class, add);
        saveItAs(e, "美发师");
        awaitToast("岗位已存在");
        assertFalse(e.isFinishing());

        // find returns the stored map itself; the rename is later checked by reading "name" from
        // this same map.
        Map<String, Object> post = server.store.find("clerkPosts", "name", "美发师");
        addClerk((String) post.get("clerkPostId"), "小美");
        // A fresh list screen is started so that the count of 1 comes from a new load.
        a = start(SellerClerkActivity.class);
        RecyclerView list2 = a.findViewById(R.id.recyclerview);
        await(() -> shows(list2, "包含了1个店员"));

        list2.getChildAt(0).findViewById(R.id.image_edit).performClick();
        Intent edit = next(a);
        // The edit intent carries the post as a SellerClerkCountData under "countData", and the
        // editor fills its title and name field from it.
        assertEquals("美发师", ((SellerClerkCountBean.SellerClerkCountData) edit.getSerializableExtra("countData")).getName());
        e = start(AddSellerClerkActivity.class, edit);
        assertEquals("编辑店员岗位", text(e, R.id.text_title));
        assertEquals("美发师", text(e, R.id.edit_clerk_name));
        saveItAs(e, "发型师");
        awaitToast("岗位修改成功");
        assertEquals("发型师", post.get("name"));

        // A post that still has clerks stays; an empty one goes.
        shadowOf(a).receiveResult(edit, 100, null);
        await(() -> shows(list2, "发型师"));
        // The first delete happens while the post still has 小美, so the server keeps it.
        deleteFirstRow(list2);
        // A refused delete changes nothing that await could watch for, so the test waits a fixed
        // 500 ms before checking that the row is still shown.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertTrue(shows(list2, "发型师"));
        assertNotNull(server.store.find("clerkPosts", "clerkPostId", post.get("clerkPostId")));
        // Clearing every clerk leaves the post empty, so the second delete goes through.
        server.store.table("clerks").clear();
        deleteFirstRow(list2);
        await(() -> server.store.find("clerkPosts", "clerkPostId", post.get("clerkPostId")) == null);
        await(() -> list2.getAdapter().getItemCount() == 0);
    }

    private static void deleteFirstRow(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.image_del).performClick();
        // The delete icon opens a confirmation dialog; the test checks its text and then accepts
        // it.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.shows(d.findViewById(android.R.id.message), "是否删除该分类?"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void accountNeedsANumberAPasswordAndARoomForIt() {
        // shop is the stored shop map, so a value put into it changes what the server answers on
        // the next save.
        Map<String, Object> shop = newShop();
        AddSellerAccountActivity a = start(AddSellerAccountActivity.class);
        assertEquals(SPHelper.getLoginName(), text(a, R.id.text_login_name));
        // Without an accountBean extra the account checkbox starts unchecked.
        assertFalse(((CheckBox) a.findViewById(R.id.cb_account)).isChecked());
        ((CheckBox) a.findViewById(R.id.cb_account)).setChecked(true);
        // "12" has two digits where the screen asks for three, so the next click gets the number
        // toast.
        type(a, R.id.edit_number, "12");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入3位编号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_number, "007");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_pwd, "pw7");

        // With clerkAccountNum "0" the server reports no room, and the screen stays open.
        shop.put("clerkAccountNum", "0");
        a.findViewById(R.id.btn_save).performClick();
        awaitToast("账号数量已达上限");
        assertFalse(a.isFinishing());

        shop.put("clerkAccountNum", "1");
        a.findViewById(R.id.btn_save).performClick();
        await(a::isFinishing);
        // The screen returns 110 with the filled AddSellerAccountBean under "accountBean".
        assertEquals(110, shadowOf(a).getResultCode());
        AddSellerAccountBean bean = (AddSellerAccountBean) shadowOf(a).getResultIntent().getSerializableExtra("accountBean");
        assertTrue(bean.isAccountAvaliable());
        assertEquals(SPHelper.getLoginName(), bean.getLoginName());
        assertEquals("007", bean.getNumber());
        assertEquals("pw7", bean.getPwd());

        // An account already open keeps its place without asking; closing one needs nothing.
        shop.put("clerkAccountNum", "0");
        // bean is already marked available, so even with clerkAccountNum "0" the save finishes at
        // once without the limit toast.
        AddSellerAccountActivity b = start(AddSellerAccountActivity.class, new Intent().putExtra("accountBean", bean));
        assertEquals("007", text(b, R.id.edit_number));
        b.findViewById(R.id.btn_save).performClick();
        assertTrue(b.isFinishing());
        AddSellerAccountActivity c = start(AddSellerAccountActivity.class, new Intent().putExtra("accountBean", bean));
        ((CheckBox) c.findViewById(R.id.cb_account)).setChecked(false);
        c.findViewById(R.id.btn_save).performClick();
        assertFalse(((AddSellerAccountBean) shadowOf(c).getResultIntent().getSerializableExtra("accountBean")).isAccountAvaliable());
    }
}
