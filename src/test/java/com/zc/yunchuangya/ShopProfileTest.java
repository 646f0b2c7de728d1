/*
 * Robolectric tests for the shop profile screen, ShopBaseInfoActivity, opened from MainActivity. A
 * new logo is chosen through a permission request, a popup, a gallery pick and ImageCropActivity2,
 * then uploaded and saved at once. Name, summary and phone are saved with the finish button and
 * appear again on the home screen. Gallery answers the MediaStore query for the picked URI with a
 * file path, and uploads() makes sure an upload route answers. The assertions read the map
 * returned by newShop(), so they rely on it being the record the server updates.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import standin.StandInServer;

/** The shop's profile: logo, name, summary and phone, edited and shown again on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopProfileTest {

    /** The gallery as MediaStore answers it: the picked picture's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns it.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and sort, and returns a single DATA row holding
         * path.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** upload/base64 is the account area's call; where the stand-in hasn't got it yet, a minimal one names the file. */
    private static void uploads() {
        // Probes the upload call once. blockingFirst rethrows a failed call as a RuntimeException,
        // and only then is a route added.
        try {
            Api.getDefault().pic_upload("", "0").blockingFirst();
        } catch (RuntimeException missing) {
            server.route("upload/base64", r -> {
                Map<String, Object> m = StandInServer.ok(null);
                // Answers with a file name made from the request base, "upload/", a new store id
                // and ".jpg"; the logo test checks only the ".jpg" ending.
                m.put("newFileName", r.base + "upload/" + server.store.newId() + ".jpg");
                return m;
            });
        }
    }

    /**
     * Clicks the shop-info button again on each poll until next(home) returns a started intent.
     * The array lets the lambda pass the intent out.
     */
    private static Intent openProfile(MainActivity home) {
        Intent[] open = new Intent[1];
        await(() -> {
            home.findViewById(R.id.btn_shop_info).performClick();
            return (open[0] = next(home)) != null;
        });
        assertEquals(ShopBaseInfoActivity.class.getName(), open[0].getComponent().getClassName());
        return open[0];
    }

    @Test
    public void profileGetsANewLogoAndNameAndHomeShowsThem() throws Exception {
        Map<String, Object> shop = newShop();
        uploads();
        // Built as a controller so that the test can pause and resume the same home screen later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShopBaseInfoActivity a = start(ShopBaseInfoActivity.class, openProfile(home.get()));
        assertEquals(shop.get("merchantname"), text(a, R.id.edit_shop_name));
        assertEquals(shop.get("phone"), text(a, R.id.edit_shop_phone));

        // the logo: asked for the permission first, then picked from the gallery and cropped
        a.findViewById(R.id.layout_logo).performClick();
        // The first click on the logo only requests the storage permission, with code 101. The
        // test grants it and delivers the result by hand, and the picture-source popup then shows.
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.text_pic_sel).performClick();
        Intent pick = next(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = File.createTempFile("logo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getAbsolutePath();
        // Registers Gallery under the "media" authority, so the picked content URI resolves to the
        // photo's path; its id of 7 is ignored.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = next(a);
        assertEquals(ImageCropActivity2.class.getName(), crop.getComponent().getClassName());
        // The screen resolves the URI to a file path and passes it to the crop screen as
        // PHOTO_PATH.
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("PHOTO_PATH"));
        ImageCropActivity2 cropper = start(ImageCropActivity2.class, crop);
        cropper.findViewById(R.id.text_confirm).performClick();
        // Forwards the crop result, whose "path" extra names the cropped file, back to the profile
        // screen.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // uploaded, then the record saved with it at once; the screen stays open
        awaitToast("修改成功 ");
        // The upload and save put the new logo on the shop record.
        String logo = String.valueOf(shop.get("logo"));
        assertTrue(logo, logo.endsWith(".jpg"));
        assertFalse(a.isFinishing());

        type(a, R.id.edit_shop_name, "花间美肌");
        type(a, R.id.edit_shop_desc, "专注面部护理");
        type(a, R.id.edit_shop_phone, "02188886666");
        a.findViewById(R.id.text_finish).performClick();
        await(a::isFinishing);
        // Finishing returns result code 100. The record holds the typed name, summary and phone,
        // the logo is unchanged, and SPHelper keeps the new shop name.
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("花间美肌", shop.get("merchantname"));
        assertEquals("专注面部护理", shop.get("summary"));
        assertEquals("02188886666", shop.get("phone"));
        assertEquals(logo, shop.get("logo"));
        assertEquals("花间美肌", SPHelper.getShopName());

        // back on the home screen, which reloads the shop and opens the profile with it
        home.pause().resume();
        await(() -> "花间美肌".equals(text(home.get(), R.id.text_shop_name)));
        // The profile intent from home carries the reloaded ShopInfoData under "shopInfoData",
        // with the new logo and summary.
        ShopInfoBean.ShopInfoData again = (ShopInfoBean.ShopInfoData) openProfile(home.get()).getSerializableExtra("shopInfoData");
        assertEquals(logo, again.getLogo());
        assertEquals("专注面部护理", again.getSummary());
    }

    @Test
    public void aSaveWithoutANewLogoKeepsTheStoredOne() {
        Map<String, Object> shop = newShop();
        // A logo already stored; saving with only a new name must leave it unchanged.
        shop.put("logo", "http://127.0.0.1/upload/1.jpg");
        ShopBaseInfoActivity a = start(ShopBaseInfoActivity.class, openProfile(start(MainActivity.class)));
        type(a, R.id.edit_shop_name, "新店名");
        a.findViewById(R.id.text_finish).performClick();
        awaitToast("修改成功 ");
        assertEquals("新店名", shop.get("merchantname"));
        assertEquals("http://127.0.0.1/upload/1.jpg", shop.get("logo"));
    }
}
