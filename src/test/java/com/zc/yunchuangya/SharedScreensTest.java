/*
 * Robolectric tests for screens that several parts of the app open: the recent-chats list and chat
 * screen over the NIM IM SDK, the web preview, the two photo-crop screens, WeChat and QQ share
 * callbacks, and the multi-image picker. The chat and preview tests begin with newShop() from
 * Host. Every test drives real views by clicks and typing, then checks the intent each screen
 * starts, the latest toast, the result set with setResult, or the text the views show. The private
 * helpers sign in to IM, send text messages, write JPEG files to disk, read a crop screen's result
 * and search a view tree by type.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.wxapi.OnResponseListener;
import com.zc.yunchuangya.wxapi.WXShare;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens that many areas open: chats, preview, photo crop, share, image picker. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    /**
     * Logs the IM client in with the given account and a fixed token. Only a failure code fails
     * the test; success and exceptions are ignored.
     */
    private static void signIn(String account) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token")).setCallback(new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo param) {
            }

            public void onFailed(int code) {
                fail("IM sign-in: " + code);
            }

            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Sends a peer-to-peer text message from the signed-in account to `to`; false is
     * MsgService.sendMessage's resend flag.
     */
    private static void send(String to, String text) {
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text), false);
    }

    /**
     * Depth-first, pre-order search that returns the first view that is an instance of type,
     * checking v itself before its children; null when nothing matches. The loop condition tests
     * instanceof on each pass, so a leaf view runs no passes.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recentChatsListTheChatsAndOpenOne() {
        newShop();
        signIn(SPHelper.getAccid());
        send("kf_a", "第一条");
        send("kf_b", "在吗");
        send("kf_a", "预约明天");
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.btn_messages).performClick();
        Intent open = next(home);
        assertEquals(RecentContactsActivity.class.getName(), open.getComponent().getClassName());

        RecentContactsActivity a = start(RecentContactsActivity.class, open);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Waits for two laid-out rows, because the list fills after the activity starts.
        await(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // kf_a's last message was sent last, so its row comes first and shows that message,
        // "预约明天", rather than "第一条".
        assertTrue(shows(first, "kf_a"));
        assertTrue(shows(first, "预约明天"));
        assertTrue(shows(list.getChildAt(1), "kf_b"));
        assertEquals(View.GONE, a.findViewById(R.id.text_empty).getVisibility());

        // Clicking a row must open ChatActivity with the row's account in NimUIKit.EXTRA_ACCOUNT.
        first.findViewById(R.id.rl_msg).performClick();
        Intent chat = next(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kf_a", chat.getStringExtra(NimUIKit.EXTRA_ACCOUNT));
    }

    @Test
    public void chatSendsThroughTheImAndShowsTheMessage() {
        newShop();
        signIn(SPHelper.getAccid());
        Activity from = start(RecentContactsActivity.class);
        // The session is started through NimUIKit, so the intent is resolved through the package
        // manager to check which activity will actually handle it.
        NimUIKit.startP2PSession(from, SPHelper.getAccPlatform());
        Intent open = next(from);
        assertEquals(ChatActivity.class.getName(),
                from.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ChatActivity a = start(ChatActivity.class, open);
        assertEquals(SPHelper.getAccPlatform(), text(a, R.id.text_title));
        // With the input empty, send shows a toast and adds nothing.
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_msg, "你好，想预约");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(shows(a.findViewById(R.id.layout_msgs), "你好，想预约"));
        // A sent message is shown and the input is cleared.
        assertEquals("", text(a, R.id.edit_msg));
        // the chat opened again shows what was sent
        assertTrue(shows(start(ChatActivity.class, open).findViewById(R.id.layout_msgs), "你好，想预约"));

        // Once logged out, a send fails with a toast and the text is not added to the message
        // list.
        NIMClient.getService(AuthService.class).logout();
        type(a, R.id.edit_msg, "再问一下");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(a.findViewById(R.id.layout_msgs), "再问一下"));
    }

    @Test
    public void previewShowsTitleAndLoadsTheShopsPage() {
        newShop();
        // No shop page URL is expected before MainActivity has run, so the preview shows a toast
        // and its WebView loads nothing.
        ReviewActivity early = start(ReviewActivity.class, new Intent().putExtra("h5url", SPHelper.getH5url()).putExtra("title", "预览"));
        assertEquals("预览地址获取中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) early.findViewById(R.id.web_view)).getLastLoadedUrl());

        start(MainActivity.class);
        // Starting MainActivity stores the preview URL in SPHelper; this waits until that value is
        // non-empty.
        await(() -> !SPHelper.getH5url().isEmpty());
        ReviewActivity a = start(ReviewActivity.class, new Intent().putExtra("h5url", SPHelper.getH5url()).putExtra("title", "预览"));
        assertEquals("预览", text(a, R.id.text_title));
        assertEquals(SPHelper.getH5url(), shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Writes a w×h ARGB bitmap as a JPEG at quality 90 to a new temp file and returns its absolute
     * path.
     */
    private static String photo(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Requires RESULT_OK, then decodes the file named by the "path" extra of the activity's result
     * intent.
     */
    private static Bitmap cropped(Activity a) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void cropScreensReturnTheCroppedPicture() throws Exception {
        // A 300×200 source.
        String path = photo(300, 200);
        ImageCropActivity banner = start(ImageCropActivity.class, new Intent().putExtra("PHOTO_PATH", path));
        banner.findViewById(R.id.text_confirm).performClick();
        Bitmap b = cropped(banner);
        // ImageCropActivity keeps the full width of 300 and returns a 2:1 picture, so the height
        // is 150.
        assertEquals(300, b.getWidth());
        assertEquals(150, b.getHeight());

        ImageCropActivity2 head = start(ImageCropActivity2.class, new Intent().putExtra("PHOTO_PATH", path));
        head.findViewById(R.id.text_confirm).performClick();
        b = cropped(head);
        // ImageCropActivity2 returns a square of 200×200, limited by the shorter side of 200.
        assertEquals(200, b.getWidth());
        assertEquals(200, b.getHeight());

        // Two bad inputs, no PHOTO_PATH extra and a path to a missing file, must each give the
        // failure toast, RESULT_CANCELED and a finishing screen.
        for (Intent bad : new Intent[]{new Intent(), new Intent().putExtra("PHOTO_PATH", path + ".gone")}) {
            // Clears toasts so that the assertion below can't match a toast left by the previous
            // input.
            ShadowToast.reset();
            ImageCropActivity2 a = start(ImageCropActivity2.class, bad);
            assertEquals("图片选择失败", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void shareReportsTheAnswerOfWeChatAndQq() throws Exception {
        Activity a = start(RecentContactsActivity.class);
        List<String> heard = new ArrayList<>();
        // The WeChat API is created with a null app id.
        WXShare share = new WXShare(a, WXAPIFactory.createWXAPI(a, null));
        share.setListener(new OnResponseListener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onCancel() {
                heard.add("cancel");
            }

            public void onFail(String error) {
                heard.add(error);
            }
        });
        // One share runs on a worker thread that is joined, and the other runs on the test thread.
        // Both must reach the listener.
        Thread worker = new Thread(() -> share.wx_share_url("http://127.0.0.1/p/1", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), "洗剪吹", "￥30"));
        worker.start();
        worker.join();
        share.wx_share_circle_url("http://127.0.0.1/p/1", null, "洗剪吹", "￥30");
        // Waits for both answers; each reports through onFail with the not-installed message.
        await(() -> heard.size() == 2);
        assertEquals("未安装微信", heard.get(0));
        assertEquals("未安装微信", heard.get(1));

        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://127.0.0.1/p/1");
        // No wait follows this call, so the QQ error must reach onError before shareToQQ returns,
        // as the third entry.
        Tencent.createInstance("app", a).shareToQQ(a, params, new IUiListener() {
            public void onComplete(Object response) {
                heard.add("qq ok");
            }

            public void onError(UiError e) {
                heard.add("qq " + e.errorMessage);
            }

            public void onCancel() {
            }
        });
        assertEquals("qq 未安装QQ", heard.get(2));
    }

    @Test
    public void pickerReturnsTheTickedPaths() throws Exception {
        // Fills the public DCIM folder, where the picker looks for images.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        // Writes three 40×40 JPEGs, p0 to p2, with last-modified times of 1,000,000, 2,000,000 and
        // 3,000,000 ms. p2 is the newest. Adding at index 0 leaves paths as [p2, p1, p0], newest
        // first.
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            new File(photo(40, 40)).renameTo(f);
            f.setLastModified(1_000_000L * (i + 1));
            paths.add(0, f.getAbsolutePath());
        }
        // A file that isn't an image must not appear in the grid.
        new File(dir, "note.txt").createNewFile();
        Activity caller = start(RecentContactsActivity.class);
        MultiImageSelector selector = MultiImageSelector.create(caller);
        // The camera tile is on, at most 2 images may be ticked, multi mode is set, and the
        // request code is 66.
        selector.showCamera(true);
        selector.count(2);
        selector.multi();
        selector.start(caller, 66);
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;

        Activity picker = start(me.nereo.multi_image_selector.MultiImageSelectorActivity.class, open);
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), GridView.class);
        // Four cells: the camera tile at position 0 plus the three images. note.txt is not
        // counted.
        assertEquals(4, grid.getAdapter().getCount());
        // Positions 1 and 3 are p2 and p0. Position 2, p1, is a third pick past the limit of 2, so
        // it only raises the limit toast.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        grid.performItemClick(null, 2, 2);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // The done button is the third child of the bar, which is the first child of the grid's
        // parent; its label counts ticked over allowed.
        ViewGroup bar = (ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0);
        Button done = (Button) bar.getChildAt(2);
        assertEquals("完成(2/2)", done.getText().toString());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> chosen = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        // The result lists paths in the order they were ticked: p2, then p0.
        assertEquals(List.of(paths.get(0), paths.get(2)), chosen);
    }
}
