/*
 * Drives the coupon picker and the validity chooser through Robolectric against the server that
 * Host starts. coupon() creates coupons by posting the JSON the add screen sends, then reads the
 * new id back from server.store. row() forces a layout so that a RecyclerView position has a view
 * to click or search. The first test works in a fresh shop from newShop(). pickDate drives the
 * platform date dialog for the validity screen.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/**
 * Coupons: picking one for another screen, and choosing a coupon's validity. The screens that add,
 * list, show and edit coupons, and the goods hub, are tested in CouponScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /** Adds a coupon through the server as AddCouponActivity sends it; returns its id. */
    static String coupon(String name, String minimum, String discount) {
        // A minimum of "0" sends couponCateId "0" and any other minimum sends "1", so coupon("券2",
        // "100", "10") posts category "1". Every coupon gets validityType 2 with 30 days.
        // blockingFirst waits for the answer, so the record exists before the lookup below.
        Api.getDefault().coupon_add(RequestBody.create(MediaType.parse("application/json"), "{\"appId\":\""
                + SPHelper.getAppId() + "\",\"couponCateId\":\"" + (minimum.equals("0") ? "0" : "1")
                + "\",\"minimumConsumption\":\"" + minimum + "\",\"discountSum\":\"" + discount + "\",\"name\":\""
                + name + "\",\"isActive\":\"1\",\"presentation\":\"\",\"validityType\":\"2\",\"validityDays\":\"30\","
                + "\"service\":[],\"product\":[],\"card\":[]}")).blockingFirst();
        // Takes the first coupon of this shop with that name, so names must be unique within a
        // test. get(0) throws if the add stored nothing.
        return (String) server.store.where("coupons", c -> SPHelper.getAppId().equals(c.get("appId"))
                && name.equals(c.get("name"))).get(0).get("couponId");
    }

    /**
     * Lays the list out at 1080 px wide and at most 8000 px tall so that its holders exist, then
     * returns the row at position i. It returns null when that position was not laid out.
     */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Without the layout above, a list that was never drawn has no holders, and this lookup
        // would find nothing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void aCouponIsPickedForTheTillOrABannerLink() throws Exception {
        newShop();
        // Eleven coupons, one more than a page: odd numbers have no minimum, even ones a minimum
        // of 100, and all have a discount of 10.
        for (int i = 1; i <= 11; i++) {
            coupon("券" + i, i % 2 == 0 ? "100" : "0", "10");
        }
        // Two members were given 券1.
        for (int i = 0; i < 2; i++) {
            server.store.insert("cuCoupons", "cuCouponId", Store.record("appId", SPHelper.getAppId(),
                    "couponId", server.store.find("coupons", "name", "券1").get("couponId"), "customerUserId", "u" + i));
        }
        // With flag "4" the picker is expected to answer with result code 106; with flag "6"
        // further down, it answers with 100.
        CouponSelectActivity a = start(CouponSelectActivity.class, new Intent().putExtra("flag", "4"));
        // This is a static field, set after start but before any click, so the clicks below
        // replace one another instead of adding up.
        CouponSelectActivity.isCanMultiSelect = false;
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 10);
        // The refresh is pulled while the second page is on its way, and the count must stay at
        // the first page's 10.
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling past the end asks for the next page, which holds the eleventh coupon.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Row 0 is 券1. Its sent count comes from the two cuCoupons records inserted above, and its
        // validity text comes from the 30 days set in coupon().
        assertTrue(shows(row(list, 0), "券1") && shows(row(list, 0), "已送出：2") && shows(row(list, 0), "获取后30天内有效"));

        // Finishing before any row is picked gives a toast; the result checks come after a pick.
        a.finish(null);
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());
        // Position 0, then position 2: with single select the second click moves the tick, so the
        // result is 券3.
        row(list, 0).performClick();
        row(list, 2).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tick).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tick).getVisibility());
        a.finish(null);
        assertEquals(106, shadowOf(a).getResultCode());
        assertEquals("券3", ((CouponSelectBean.CouponSelectData) shadowOf(a).getResultIntent()
                .getSerializableExtra("selData")).getName());

        // A second picker with flag "6", where position 1 is 券2.
        CouponSelectActivity link = start(CouponSelectActivity.class, new Intent().putExtra("flag", "6"));
        RecyclerView rows = link.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 10);
        row(rows, 1).performClick();
        link.finish(null);
        assertEquals(100, shadowOf(link).getResultCode());
        assertEquals("券2", ((CouponSelectBean.CouponSelectData) shadowOf(link).getResultIntent()
                .getSerializableExtra("selData")).getName());
        assertTrue(link.isFinishing());
    }

    @Test
    public void theValidityIsCheckedAndHandedBack() {
        CouponDetailBean.CouponDetailData data = new CouponDetailBean.CouponDetailData();
        data.setValidityType("2");
        data.setValidityDays("15");
        ValidTypeSelectActivity a = start(ValidTypeSelectActivity.class, new Intent().putExtra("data", data));
        // The day field is filled from the passed data's validityDays.
        assertEquals("15", text(a, R.id.edit_day));
        // Empty input and zero are each refused with their own toast, because the days must be a
        // whole number above 0.
        type(a, R.id.edit_day, "");
        a.confirm(null);
        assertEquals("请输入有效天数", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_day, "0");
        a.confirm(null);
        assertEquals("有效天数需为大于0的整数", ShadowToast.getTextOfLatestToast());

        // Picking a date chooses the date range.
        pickDate(a, R.id.text_end_time, 1);
        // Picking an end date checks radio_type3 by itself, even though no start date exists yet.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.radio_type3)).isChecked());
        a.confirm(null);
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        // A start on day 5 against an end on day 1 is refused; moving the end to day 31 makes the
        // range valid.
        pickDate(a, R.id.text_start_time, 5);
        a.confirm(null);
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        pickDate(a, R.id.text_end_time, 31);
        a.confirm(null);
        // Result code 103 carries selType "3" and both dates as yyyy-MM-dd. Month index 11 from
        // pickDate is zero-based, so it comes back as 12.
        assertEquals(103, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("3", r.getStringExtra("selType"));
        assertEquals("2026-12-05", r.getStringExtra("startTime"));
        assertEquals("2026-12-31", r.getStringExtra("endTime"));

        // Started with no data; checking radio_type2 by hand selects a count of days.
        ValidTypeSelectActivity days = start(ValidTypeSelectActivity.class);
        ((android.widget.RadioButton) days.findViewById(R.id.radio_type2)).setChecked(true);
        type(days, R.id.edit_day, "007");
        days.confirm(null);
        assertEquals("2", shadowOf(days).getResultIntent().getStringExtra("selType"));
        // The typed "007" comes back as "7", so the days are read as a number and written back
        // out.
        assertEquals("7", shadowOf(days).getResultIntent().getStringExtra("selDay"));
    }

    /**
     * Opens the date dialog from the clicked view, sets month index 11 and the given day, and
     * confirms. It then idles the main looper so the screen has handled the pick before the caller
     * asserts.
     */
    private static void pickDate(ValidTypeSelectActivity a, int id, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(2026, 11, day);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
