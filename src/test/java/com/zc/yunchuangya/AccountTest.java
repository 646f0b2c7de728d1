/*
 * Drives the account screens under Robolectric against a test server whose records are read
 * through server.store; server, start, next, type, text, await, awaitToast, newShop and newUser
 * are static-imported from Host. Tests open a screen directly or through an entry on another
 * screen, type into its fields and click. They then check toasts, the next screen started,
 * SPHelper's stored values and the server's records. Checks made before any request read the
 * latest toast at once; server answers are waited for with awaitToast or await.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.yunchuangya.utils.SPHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account: clerk login, register, forgotten password, changing password, nickname, login name, name verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The "yzm" field of the server's code record for that phone, as a string; tests type it as
     * the verification code.
     */
    private static String code(String phone) {
        return String.valueOf(server.store.find("codes", "loginName", phone).get("yzm"));
    }

    /**
     * The server's user record for the user id that SPHelper holds, read fresh on each call.
     */
    private static Map<String, Object> user() {
        return server.store.find("users", "userid", SPHelper.getUserId());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Clicks the entry, checks that the intent it starts names the expected screen, then starts
     * that screen with the same intent.
     */
    private static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        click(from, entry);
        Intent next = next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    @Test
    public void clerkLogsInWithOwnersNameNumberAndPassword() {
        newShop();
        String owner = SPHelper.getLoginName();
        // a clerk with an account, made through the staff calls
        StaffScreensTest.addClerk(StaffScreensTest.newPost("美发师"), "阿美", "001");
        // The shop id is saved and then cleared, so the later check shows that the clerk login
        // stores it again.
        String shop = SPHelper.getAppId();
        SPHelper.setAppId("");
        LoginSellerActivity a = open(start(LoginActivity.class), R.id.text_login_seller, LoginSellerActivity.class);
        type(a, R.id.edit_user, owner);
        click(a, R.id.btn_login);
        // Only the login name is given; the number is checked on the device before any request, so
        // the toast is read at once.
        assertEquals("请输入3位编号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_number, "001");
        type(a, R.id.edit_pwd, "password");
        click(a, R.id.btn_login);
        awaitToast("用户名或密码错误");

        // With "pw" the clerk login is accepted, where "password" was refused.
        type(a, R.id.edit_pwd, "pw");
        click(a, R.id.btn_login);
        awaitToast("登录成功");
        assertEquals("阿美", SPHelper.getNickname());
        assertEquals(shop, SPHelper.getAppId());
        // After the login, the shop-expired notice is shown and no next screen is started.
        assertEquals("店铺已过期，请到平台申请使用权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(next(a));
    }

    @Test
    public void registerWithTheCodeGoesOnToCreateShop() {
        RegisterActivity a = open(start(LoginActivity.class), R.id.text_register, RegisterActivity.class);
        type(a, R.id.edit_user, "13700050001");
        click(a, R.id.btn_send);
        awaitToast("验证码发送成功");
        assertFalse(a.findViewById(R.id.btn_send).isEnabled());
        type(a, R.id.edit_pwd, "secret123");
        // A code that is sure to differ from the one the server stored.
        type(a, R.id.edit_verify, code("13700050001").equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_register);
        awaitToast("验证码不对");

        type(a, R.id.edit_verify, code("13700050001"));
        click(a, R.id.btn_register);
        Intent[] next = new Intent[1];
        // The array holds the intent because the lambda cannot assign a local; await runs until a
        // next screen has been started.
        await(() -> (next[0] = next(a)) != null);
        assertEquals(CreateShopActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("13700050001", SPHelper.getLoginName());
        assertEquals(user().get("loginName"), "13700050001");
        // The password typed at registration is not left in the preferences file.
        assertFalse(a.getSharedPreferences("yunchuangya", Context.MODE_PRIVATE).contains("password"));
    }

    @Test
    public void registerChecksItsInputAndATakenName() {
        RegisterActivity a = start(RegisterActivity.class);
        // Each check runs on the device, in order: an empty phone, a ten-digit phone, a
        // five-letter password, then no code.
        click(a, R.id.btn_register);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_user, "1370005000");
        click(a, R.id.btn_send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_user, "13700050002");
        type(a, R.id.edit_pwd, "short");
        click(a, R.id.btn_register);
        assertEquals("请输入8位以上密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_pwd, "secret123");
        click(a, R.id.btn_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The number now has an account on the server, so the server refuses both sending a code
        // and registering.
        newUser("13700050002", "other1234");
        click(a, R.id.btn_send);
        awaitToast("用户已注册");
        type(a, R.id.edit_verify, "123456");
        click(a, R.id.btn_register);
        awaitToast("用户名已注册");
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        newUser("13700050003", "oldpass123");
        ForgetPwdActivity a = open(start(LoginActivity.class), R.id.text_forget_pwd, ForgetPwdActivity.class);
        type(a, R.id.edit_user, "13700050003");
        click(a, R.id.btn_send);
        awaitToast("验证码发送成功");
        type(a, R.id.edit_verify, code("13700050003"));
        click(a, R.id.btn_next);
        // Step 2 shows only after the server accepts the code, and step 1 is hidden then.
        await(() -> a.findViewById(R.id.layout_step2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.layout_step1).getVisibility());
        type(a, R.id.edit_pwd1, "newpass123");
        type(a, R.id.edit_pwd2, "newpass12");
        click(a, R.id.btn_find_pwd);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_pwd2, "newpass123");
        click(a, R.id.btn_find_pwd);
        awaitToast("密码已重置");
        assertTrue(a.isFinishing());

        LoginActivity login = start(LoginActivity.class);
        // The login screen fills in the last user name, and only the new password is accepted.
        assertEquals("13700050003", text(login, R.id.edit_user));
        type(login, R.id.edit_pwd, "oldpass123");
        click(login, R.id.btn_login);
        awaitToast("用户名或密码错误");
        type(login, R.id.edit_pwd, "newpass123");
        click(login, R.id.btn_login);
        awaitToast("登录成功");
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() {
        newShop();
        String old = String.valueOf(user().get("password"));
        ModifyPwdActivity a = open(start(MainActivity.class), R.id.entry_modify_pwd, ModifyPwdActivity.class);
        click(a, R.id.btn_modify_pwd);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_old_pwd, "wrong-old");
        type(a, R.id.edit_pwd1, "short");
        click(a, R.id.btn_modify_pwd);
        assertEquals("请输入8-16位字母和数字重置密码", ShadowToast.getTextOfLatestToast());
        // A valid new password with a wrong old one passes the device checks and is sent to the
        // server.
        type(a, R.id.edit_pwd1, "hacked123");
        type(a, R.id.edit_pwd2, "hacked123");
        click(a, R.id.btn_modify_pwd);              // refused by the server: the screen stays

        type(a, R.id.edit_old_pwd, old);
        type(a, R.id.edit_pwd1, "newpass123");
        type(a, R.id.edit_pwd2, "newpass123");
        click(a, R.id.btn_modify_pwd);
        awaitToast("密码修改成功");
        assertTrue(a.isFinishing());
        // The server's record now holds the new password.
        assertEquals("newpass123", user().get("password"));
    }

    @Test
    public void nicknameIsStoredAndShownAgain() {
        newShop();
        ModifyNickNameActivity a = open(start(MainActivity.class), R.id.entry_modify_nickname, ModifyNickNameActivity.class);
        // The field starts out with the stored nickname.
        assertEquals(SPHelper.getNickname(), text(a, R.id.edit_nickname));
        type(a, R.id.edit_nickname, "");
        click(a, R.id.text_save);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_nickname, "小美");
        click(a, R.id.text_save);
        await(a::isFinishing);
        assertEquals("小美", user().get("nickName"));
        assertEquals("小美", text(start(ModifyNickNameActivity.class), R.id.edit_nickname));
    }

    @Test
    public void loginNameChangesWithACodeSentToTheNewNumber() {
        newShop();
        String old = SPHelper.getLoginName();
        String pwd = String.valueOf(user().get("password"));
        ModifyLoginNameActivity a = open(start(MainActivity.class), R.id.entry_modify_login_name, ModifyLoginNameActivity.class);
        assertEquals(old, text(a, R.id.text_old_phone));
        click(a, R.id.text_save);
        assertEquals("请输入新登录账号", ShadowToast.getTextOfLatestToast());
        // The current login name given as the new one is reported by the server as already
        // registered.
        type(a, R.id.edit_new_phone, old);
        click(a, R.id.btn_send);
        awaitToast("用户已注册");
        type(a, R.id.edit_new_phone, "13700050009");
        click(a, R.id.btn_send);
        awaitToast("验证码发送成功");
        type(a, R.id.edit_verify, code("13700050009"));
        // A right code with a wrong password is refused.
        type(a, R.id.edit_pwd1, "wrong-pwd");
        click(a, R.id.text_save);
        awaitToast("修改失败");

        type(a, R.id.edit_pwd1, pwd);
        click(a, R.id.text_save);
        awaitToast("修改成功");
        assertEquals("13700050009", user().get("loginName"));
        assertEquals("13700050009", text(start(ModifyLoginNameActivity.class), R.id.text_old_phone));
    }

    @Test
    public void nameVerificationIsSubmittedShownAndCancelled() throws Exception {
        newShop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity a = start(NameVerifyActivity.class);
        click(a, R.id.text_confirm);
        assertEquals("请输入证件上姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_name, "张三");
        // A lowercase final x is refused, while the same number ending in X passes.
        type(a, R.id.edit_code, "11010119900101123x");
        click(a, R.id.text_confirm);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_code, "11010119900101123X");
        click(a, R.id.text_confirm);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());

        // Each photo: tap its slot, the picker offers camera or album; the crop screen hands back a file.
        for (int id : new int[]{R.id.img_front, R.id.img_back, R.id.img_people}) {
            ImageView img = a.findViewById(id);
            Drawable before = img.getDrawable();
            img.performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            // The screen takes request code 3 with a "path" extra as a cropped photo; await then
            // waits until the slot's drawable is replaced.
            shadowOf(a).callOnActivityResult(3, Activity.RESULT_OK,
                    new Intent().putExtra("path", "src/main/res/mipmap-xhdpi/verify_front.png"));
            await(() -> img.getDrawable() != before);
        }
        click(a, R.id.text_confirm);
        awaitToast("提交成功");
        // Submitting stores a certification with status "1" for the shop.
        Map<String, Object> c = server.store.find("certifications", "appId", SPHelper.getAppId());
        assertEquals("1", c.get("status"));
        // The third photo's URL must serve the uploaded bytes.
        try (InputStream in = new URL(String.valueOf(c.get("img3"))).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        Activity b = start(NameVerifyActivity.class);
        // Opened again, the screen loads the pending request: the button offers cancelling, and
        // the name is shown but locked.
        await(() -> text(b, R.id.text_confirm).equals("撤销认证(认证中)"));
        assertEquals("张三", text(b, R.id.edit_name));
        assertFalse(b.findViewById(R.id.edit_name).isEnabled());
        click(b, R.id.text_confirm);
        awaitToast("撤销成功");
        // Cancelling removes the record from the server.
        assertNull(server.store.find("certifications", "appId", SPHelper.getAppId()));
    }
}
