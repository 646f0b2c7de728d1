/*
 * Covers the app's start: the launcher's hand-off, login checks and session storage, shop
 * creation, and the home screen's figures. Each test builds its own user or shop with the Host
 * helpers and then reads SPHelper and the server's store to confirm what the screens saved or
 * showed.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.QrImageDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** The start: launcher, login, creating a shop, the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLogin() {
        LoadingActivity a = start(LoadingActivity.class);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        // The launcher sets the static screenWidth, which other screens read.
        assertTrue(LoadingActivity.screenWidth > 0);
    }

    @Test
    public void loginStoresSessionAndKeepsTheExpiryCheck() {
        newUser("13800000001", "secret123");
        LoginActivity a = start(LoginActivity.class);
        // The size of the codes table is recorded so the test can confirm that logging in adds no
        // row to it.
        int before = server.store.table("codes").size();
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_user, "13800000001");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.edit_pwd, "wrong");
        a.findViewById(R.id.btn_login).performClick();
        awaitToast("用户名或密码错误");

        type(a, R.id.edit_pwd, "secret123");
        a.findViewById(R.id.btn_login).performClick();
        awaitToast("登录成功");
        assertEquals("13800000001", SPHelper.getLoginName());
        assertFalse(SPHelper.getAccid().isEmpty());
        // The newly made user's shop is reported as expired, so login shows this dialog and starts
        // no next screen.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("店铺已过期，请到平台申请使用权限", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertNull(next(a));
        assertEquals(before, server.store.table("codes").size());
    }

    @Test
    public void createShopKeepsItsAppIdAndOpensHome() {
        keepSession(newUser("13800000002", "secret123"));
        // A user with no shop yet has an empty appId, and the await below waits for creation to
        // fill it.
        assertEquals("", SPHelper.getAppId());
        CreateShopActivity a = start(CreateShopActivity.class);
        type(a, R.id.edit_shop_name, "美丽小屋");
        a.findViewById(R.id.btn_create).performClick();
        await(() -> !SPHelper.getAppId().isEmpty());
        Map<String, Object> shop = server.store.find("shops", "appId", SPHelper.getAppId());
        assertEquals("美丽小屋", shop.get("merchantname"));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void homeShowsTheShopsData() {
        Map<String, Object> shop = newShop();
        String appId = SPHelper.getAppId();
        server.store.table("notices").add(Store.record("appId", appId, "content", "系统升级通知"));
        // Status "5" counts as a successful booking, which text_book_success_num should show as
        // "1".
        server.store.table("books").add(Store.record("appId", appId, "name", "小红", "clerkName", "阿美",
                "createTime", "2026-12-14 10:00", "remark", "", "status", "5"));
        MainActivity a = start(MainActivity.class);
        // The success count and the notice view fill from separate loads, so both are awaited
        // together.
        await(() -> text(a, R.id.text_book_success_num).equals("1") && shows(a.findViewById(R.id.notice_view), "客户-小红"));
        assertEquals(shop.get("merchantname"), text(a, R.id.text_shop_name));
        assertEquals("1", text(a, R.id.text_book_num));
        assertTrue(shows(a.findViewById(R.id.notice_top), "系统升级通知"));
        // The H5 url kept in SPHelper ends with the shop's appId.
        assertTrue(SPHelper.getH5url().endsWith("/h5/" + appId));
        a.findViewById(R.id.btn_qr).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
