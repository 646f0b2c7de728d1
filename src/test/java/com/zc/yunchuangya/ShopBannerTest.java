/*
 * Robolectric tests for the shop's banner list (ShopAddBannerActivity) and banner editor
 * (ShopBannerEditActivity), checked against the test server's store. They cover adding with a
 * required name, moving rows with top and bottom limits, editing, deleting after a confirm dialog,
 * and linking a banner to a service or a coupon. Robolectric doesn't pass results between the
 * activities a test starts, so each editor's result code is handed back to the list with
 * receiveResult. The link-type and service-select screens are chained the same way. The helpers
 * wait for rows, save an editor and confirm a dialog.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** The shop's banners: list, add, edit, move, delete, and the link of a banner. */
@RunWith(RobolectricTestRunner.class)
public class ShopBannerTest {

    /**
     * Waits until both the adapter's count and the laid-out child count equal n, so that
     * getChildAt(i) reaches each row; returns the list.
     */
    private static RecyclerView rows(ShopAddBannerActivity list, int n) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        await(() -> rv.getAdapter().getItemCount() == n && rv.getChildCount() == n);
        return rv;
    }

    /** Saves the editor opened from the list with this intent; the list then has the editor's answer. */
    private static void save(ShopAddBannerActivity list, Intent open, ShopBannerEditActivity e, String toast) {
        // Clears toasts so that only the toast from this save is checked.
        ShadowToast.reset();
        e.findViewById(R.id.text_finish).performClick();
        await(e::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Passes only the editor's result code back to the list, with null data; the list must
        // refresh from that alone.
        shadowOf(list).receiveResult(open, shadowOf(e).getResultCode(), null);
    }

    /**
     * Clicks the positive button of the newest AlertDialog, then idles the main looper so that
     * work posted by the click runs before the next assertion.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannersAreAddedMovedEditedAndDeleted() {
        newShop();
        start(LoadingActivity.class);
        ShopAddBannerActivity list = start(ShopAddBannerActivity.class);
        // Adds two banners. For each, the add title is shown and the delete button is hidden. An
        // empty name is refused with a toast and leaves the editor open.
        for (String name : new String[]{"春季特惠", "会员日"}) {
            list.findViewById(R.id.btn_add_banner).performClick();
            Intent open = next(list);
            ShopBannerEditActivity e = start(ShopBannerEditActivity.class, open);
            assertEquals("添加广告位", text(e, R.id.text_title));
            assertEquals(View.GONE, e.findViewById(R.id.btn_delete_item).getVisibility());
            e.findViewById(R.id.text_finish).performClick();
            assertEquals("请输入广告名称", ShadowToast.getTextOfLatestToast());
            assertFalse(e.isFinishing());
            type(e, R.id.edit_ad_name, name);
            save(list, open, e, "添加成功");
        }
        RecyclerView rv = rows(list, 2);
        assertTrue(shows(rv.getChildAt(0), "春季特惠"));
        // A banner saved without a link shows the no-link text.
        assertTrue(shows(rv.getChildAt(1), "无链接"));

        // Moving the first row up or the last row down only raises a toast. Moving the second row
        // up swaps the two rows.
        rv.getChildAt(0).findViewById(R.id.text_up).performClick();
        assertEquals("当前已在最顶部", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(1).findViewById(R.id.text_down).performClick();
        assertEquals("当前已在最底部", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(1).findViewById(R.id.text_up).performClick();
        await(() -> shows(rv.getChildAt(0), "会员日"));
        assertTrue(shows(rv.getChildAt(1), "春季特惠"));

        rv.getChildAt(0).findViewById(R.id.text_edit).performClick();
        Intent edit = next(list);
        // An editor opened from a row carries flag "2", shows the edit title and is pre-filled
        // with that banner's name.
        assertEquals("2", edit.getStringExtra("flag"));
        ShopBannerEditActivity e = start(ShopBannerEditActivity.class, edit);
        assertEquals("编辑广告位", text(e, R.id.text_title));
        assertEquals("会员日", text(e, R.id.edit_ad_name));
        type(e, R.id.edit_ad_name, "会员日特惠");
        save(list, edit, e, "修改成功");
        await(() -> shows(rv.getChildAt(0), "会员日特惠"));

        rv.getChildAt(1).findViewById(R.id.text_edit).performClick();
        Intent del = next(list);
        e = start(ShopBannerEditActivity.class, del);
        // Editing an existing banner shows the delete button. Deleting asks for confirmation,
        // finishes the editor, and leaves one banner for this shop in the store.
        assertEquals(View.VISIBLE, e.findViewById(R.id.btn_delete_item).getVisibility());
        e.findViewById(R.id.btn_delete_item).performClick();
        confirm();
        await(e::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(del, shadowOf(e).getResultCode(), null);
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store.where("banners", b -> SPHelper.getAppId().equals(b.get("appId"))).size());
    }

    @Test
    public void aBannerLinksToAServiceAndShowsItWhenEditedAgain() {
        newShop();
        start(LoadingActivity.class);
        // A service record for this shop, so that the banner can link to its id.
        Map<String, Object> service = server.store.insert("services", "serviceId", Store.record("appId", SPHelper.getAppId(),
                "name", "面部护理", "price", "128", "headImg", "http://127.0.0.1/none.jpg"));
        ShopAddBannerActivity list = start(ShopAddBannerActivity.class);
        list.findViewById(R.id.btn_add_banner).performClick();
        Intent open = next(list);
        ShopBannerEditActivity e = start(ShopBannerEditActivity.class, open);
        type(e, R.id.edit_ad_name, "护理推荐");

        e.findViewById(R.id.text_link_sel).performClick();
        Intent linkOpen = next(e);
        LinkTypeActivity link = start(LinkTypeActivity.class, linkOpen);
        link.findViewById(R.id.layout_service).performClick();
        // Choosing the service layout must open ServiceSelectActivity with flag "6" in
        // single-select mode.
        Intent pickOpen = next(link);
        assertEquals(ServiceSelectActivity.class.getName(), pickOpen.getComponent().getClassName());
        assertEquals("6", pickOpen.getStringExtra("flag"));
        assertFalse(ServiceSelectActivity.isCanMultiSelect);
        ServiceSelectActivity.isCanMultiSelect = true;
        // the service picked and handed back as ServiceSelectActivity does with flag "6"
        ServiceSelectBean.ServiceSelectData picked = new ServiceSelectBean.ServiceSelectData();
        picked.setServiceId((String) service.get("serviceId"));
        picked.setName("面部护理");
        picked.setPrice("128");
        picked.setHeadImg("http://127.0.0.1/none.jpg");
        // Hands the picked service back with result code 100 under "selData". The link screen must
        // finish, and its result and data are then forwarded to the editor.
        shadowOf(link).receiveResult(pickOpen, 100, new Intent().putExtra("selData", picked));
        assertTrue(link.isFinishing());
        shadowOf(e).receiveResult(linkOpen, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        assertEquals(View.VISIBLE, e.findViewById(R.id.layout_link).getVisibility());
        assertEquals("面部护理", text(e, R.id.text_sel_name));
        save(list, open, e, "添加成功");

        RecyclerView rv = rows(list, 1);
        // The saved row shows the linked service's name. Reopened, the editor shows that name and
        // the price prefixed with ¥.
        assertTrue(shows(rv.getChildAt(0), "链接：面部护理"));
        rv.getChildAt(0).findViewById(R.id.text_edit).performClick();
        Intent edit = next(list);
        e = start(ShopBannerEditActivity.class, edit);
        assertEquals(View.VISIBLE, e.findViewById(R.id.layout_link).getVisibility());
        assertEquals("面部护理", text(e, R.id.text_sel_name));
        assertEquals("¥128", text(e, R.id.text_sel_desc));

        // the link cleared and saved: the banner links to nothing
        e.findViewById(R.id.text_clear_link).performClick();
        // Clearing needs a confirm. Afterwards the link area hides, and the saved record has an
        // empty linkGoods and linkType "0".
        confirm();
        assertEquals(View.GONE, e.findViewById(R.id.layout_link).getVisibility());
        save(list, edit, e, "修改成功");
        await(() -> shows(rv.getChildAt(0), "无链接"));
        Map<String, Object> stored = server.store.find("banners", "appId", SPHelper.getAppId());
        assertEquals("", stored.get("linkGoods"));
        assertEquals("0", stored.get("linkType"));

        // linked to a coupon that was handed out once: its line says so
        Map<String, Object> coupon = server.store.insert("coupons", "couponId", Store.record("appId", SPHelper.getAppId(), "name", "满百减十"));
        server.store.insert("cuCoupons", "cuCouponId", Store.record("appId", SPHelper.getAppId(), "couponId", coupon.get("couponId")));
        // The test relies on stored being the store's own record, so these puts change what the
        // list loads next. They point the banner at linkType "4" and the coupon's id.
        stored.put("linkType", "4");
        stored.put("linkGoods", coupon.get("couponId"));
        ShopAddBannerActivity again = start(ShopAddBannerActivity.class);
        rows(again, 1).getChildAt(0).findViewById(R.id.text_edit).performClick();
        // One cuCoupons record for the coupon is shown in the editor as a sent count of 1.
        assertEquals("已送出：1", text(start(ShopBannerEditActivity.class, next(again)), R.id.text_sel_desc));
    }
}
