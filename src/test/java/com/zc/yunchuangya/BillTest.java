/*
 * Drives the bill screens under Robolectric against orders written straight into server.store: the
 * shop's bill list with paging, filter and pull-to-refresh, one member's bills, and a single
 * bill's detail. The private helpers build members, ids and orders in the store, linked by the ids
 * they hand back, and each test calls newShop before using them because every row is tagged with
 * SPHelper.getAppId(). Loading runs asynchronously, so each test starts a screen, drives its views
 * and then waits on list counts or shown text before it asserts.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.record;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zc.yunchuangya.bean.OrderListBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.BillFilterDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Bills: all of the shop's orders, one member's, and one bill's detail, as the till stored them. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    /**
     * Rows written here are the data the screens are expected to load back; the helpers below all
     * go through it.
     */
    private final Store db = server.store;

    /**
     * Inserts a customer under the current app id and lets the store assign cuInfoId, so the shop
     * must already be set up.
     */
    private Map<String, Object> member(String name, String phone) {
        Map<String, Object> m = db.insert("customers", "cuInfoId", record("appId", SPHelper.getAppId(),
                "nickName", name, "loginName", phone, "headUrl", ""));
        // Orders point at a member through customerUserId, made here as "u" plus cuInfoId, so
        // cuInfoId "7" gives "u7".
        m.put("customerUserId", "u" + m.get("cuInfoId"));
        return m;
    }

    /**
     * Inserts one row built from alternating key and value arguments and returns only the id the
     * store assigned to idField.
     */
    private Object id(String table, String idField, Object... fields) {
        return db.insert(table, idField, record(fields)).get(idField);
    }

    /**
     * Wraps records into the list shape that the order fields clerk, sales, service, product,
     * useCard, coupon and shoppingCard take.
     */
    @SafeVarargs
    private static List<Map<String, Object>> lines(Map<String, Object>... lines) {
        return Arrays.asList(lines);
    }

    /** An order as the till's body sends it, with the orderId and createTime the stand-in adds. */
    private Map<String, Object> order(String type, Map<String, Object> member, String time, Object... fields) {
        // Inserts the caller's fields first; the keys put next then override any appId, type,
        // customerUserId or createTime passed in fields.
        Map<String, Object> o = db.insert("orders", "orderId", record(fields));
        o.putAll(record("appId", SPHelper.getAppId(), "type", type, "customerUserId", member.get("customerUserId"),
                "createTime", time));
        return o;
    }

    /**
     * Clicks a date label, which is expected to open a DatePickerDialog as the latest dialog, then
     * picks a day and confirms it.
     */
    private static void pickDate(Dialog d, int id, int day) {
        d.findViewById(id).performClick();
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 11 is December, because DatePicker months count from 0.
        p.updateDate(2026, 11, day);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dialog's date listener has run before the caller checks the
        // label or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A scroll that cannot move raises no scroll event, so the short scroll up first makes the
     * long scroll down move the list even when it already sits at the end.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
    }

    @Test
    public void allBillsPageFilterAndRefresh() throws Exception {
        // newShop runs first because the helpers tag each row with the app id it sets up.
        newShop();
        // This static is set by hand because LoadingActivity is not run in this test.
        LoadingActivity.screenWidth = 480;
        Map<String, Object> hong = member("小红", "13911110001"), lan = member("小兰", "13911110002");
        Object clerk = id("clerks", "clerkId", "nickname", "阿美");
        // Eleven paid orders of the first member, one a day from day 1 to day 11, each paying its
        // day number and carrying one clerk line; with the two below the shop has 13 bills.
        for (int day = 1; day <= 11; day++) {
            order("1", hong, String.format("2026-12-%02d 10:00:00", day), "paid", String.valueOf(day),
                    "clerk", lines(record("goodsId", clerk)));
        }
        order("1", lan, "2026-12-04 09:00:00", "paid", "40");
        // The newest bill, of type 4 and marked commented, so it should come first in the list
        // with its comment marker shown.
        order("4", lan, "2026-12-12 09:00:00", "paid", "50", "isComment", "1");

        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.btn_bill).performClick();
        // BillActivity is started from the intent the home screen's bill button fired, so that the
        // button is tested as well.
        BillActivity a = start(BillActivity.class, next(home));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The first page holds 10 of the 13 bills.
        await(() -> list.getAdapter().getItemCount() == 10);
        // Refreshing while the second page is still loading must leave the first page alone, not
        // the first page plus the late page.
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, list.getAdapter().getItemCount());
        await(() -> shows(list, "店铺产品账单"));
        // The list runs newest first: row 0 is the type 4 bill of day 12 and row 1 the bill of day
        // 11.
        assertTrue(shows(list.getChildAt(0), "小兰"));
        assertTrue(shows(list.getChildAt(0), "￥50"));
        assertTrue(shows(list.getChildAt(1), "2026-12-11 10:00:00"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.text_comment).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.text_comment).getVisibility());

        // Scrolling to the end loads the other 3 bills, so 10 + 3 = 13 rows.
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 13);
        // Each poll scrolls again, because the all-loaded toast is expected only after an attempt
        // to load past the last page.
        await(() -> {
            scrollToEnd(list);
            return "已加载全部数据".equals(ShadowToast.getTextOfLatestToast());
        });

        // 店铺服务 bills of 小红 (found by phone) from the 3rd to the 5th, both days included.
        a.findViewById(R.id.text_filter).performClick();
        // The filter dialog is the latest dialog after the filter label is clicked.
        BillFilterDialog d = (BillFilterDialog) ShadowDialog.getLatestDialog();
        pickDate(d, R.id.text_start_time, 3);
        pickDate(d, R.id.text_end_time, 5);
        // btn_bill_2 picks the bill type; the phone typed next selects the member.
        d.findViewById(R.id.btn_bill_2).performClick();
        ((TextView) d.findViewById(R.id.edit_user)).setText("13911110001");
        d.findViewById(R.id.btn_confirm).performClick();
        // Confirming closes the dialog before the filtered list loads.
        assertFalse(d.isShowing());
        // Days 3, 4 and 5 of the first member give 3 rows; the second member's bill on day 4 falls
        // out by phone, which shows both end days are counted.
        await(() -> list.getAdapter().getItemCount() == 3);
        await(() -> shows(list, "2026-12-05") && shows(list, "2026-12-03") && !shows(list, "小兰"));

        // Pulling to refresh drops the filter.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.recycler_swipe))).onRefresh();
        // Back to 10 rows, the unfiltered first page, so the refresh has dropped the filter.
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void filterDatesMustBeInOrder() {
        newShop();
        LoadingActivity.screenWidth = 480;
        // Started directly, because only the filter dialog is under test here.
        BillActivity a = start(BillActivity.class);
        a.findViewById(R.id.text_filter).performClick();
        BillFilterDialog d = (BillFilterDialog) ShadowDialog.getLatestDialog();
        // An end date picked before any start date is refused with a toast, and the end label
        // keeps its placeholder.
        pickDate(d, R.id.text_end_time, 5);
        assertEquals("请先选择开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("结束时间", ((TextView) d.findViewById(R.id.text_end_time)).getText().toString());
        // With the start on day 6, an end on day 5 is refused and the label again stays unset.
        pickDate(d, R.id.text_start_time, 6);
        pickDate(d, R.id.text_end_time, 5);
        assertEquals("所选结束日期不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("结束时间", ((TextView) d.findViewById(R.id.text_end_time)).getText().toString());
        // An end equal to the start is allowed and shows as a yyyy-MM-dd date.
        pickDate(d, R.id.text_end_time, 6);
        assertEquals("2026-12-06", ((TextView) d.findViewById(R.id.text_end_time)).getText().toString());
        // Reset puts the start label back to its placeholder.
        d.findViewById(R.id.btn_reset).performClick();
        assertEquals("开始时间", ((TextView) d.findViewById(R.id.text_start_time)).getText().toString());
    }

    @Test
    public void membersBillsOpenTheirDetail() throws Exception {
        newShop();
        // The first member gets two bills and the second member one, so the first member's screen
        // should list exactly 2.
        Map<String, Object> hong = member("小红", "13911110003"), lan = member("小兰", "13911110004");
        Object clerk = id("clerks", "clerkId", "nickname", "阿美");
        order("1", hong, "2026-12-01 10:00:00", "paid", "88", "clerk", lines(record("goodsId", clerk)));
        Map<String, Object> last = order("4", hong, "2026-12-02 10:00:00", "paid", "30");
        order("1", lan, "2026-12-03 10:00:00", "paid", "60");

        // Only cuInfoId is set on the member passed in the "data" extra, which is enough for this
        // screen to load its bills.
        VipDetailBean.VipDetailData vip = new VipDetailBean.VipDetailData();
        vip.setCuInfoId((String) hong.get("cuInfoId"));
        BillCuActivity a = start(BillCuActivity.class, new Intent().putExtra("data", vip));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The child count is awaited as well, so both rows are laid out before getChildAt reads
        // them.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // Row 0 is the newer type 4 bill of 30, row 1 the type 1 bill whose clerk line names the
        // clerk.
        assertTrue(shows(list.getChildAt(0), "[店铺产品账单]"));
        assertTrue(shows(list.getChildAt(0), "￥30"));
        assertTrue(shows(list.getChildAt(1), "开单人：阿美"));
        // The other member's bill of 60 must not appear.
        assertFalse(shows(list, "￥60"));

        // Clicking a row opens BillDetailActivity carrying that row's OrderListData, whose orderId
        // must match the stored order.
        list.getChildAt(0).performClick();
        Intent detail = next(a);
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(last.get("orderId"), ((OrderListBean.OrderListData) detail.getSerializableExtra("data")).getOrderId());

        // A pull to refresh while the next page is on its way shows the first page alone.
        for (int day = 1; day <= 10; day++) {
            order("1", hong, String.format("2026-11-%02d 10:00:00", day), "paid", "1");
        }
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /**
     * Opens a bill's detail the way a list row does, with an OrderListData that carries only the
     * orderId.
     */
    private BillDetailActivity detail(Map<String, Object> order) {
        OrderListBean.OrderListData data = new OrderListBean.OrderListData();
        data.setOrderId((String) order.get("orderId"));
        return start(BillDetailActivity.class, new Intent().putExtra("data", data));
    }

    @Test
    public void billDetailShowsTheStoredOrder() {
        newShop();
        Map<String, Object> hong = member("小红", "13911110005");
        // Two clerks, so the clerk and sales sections can each be seen naming a different one.
        Object amei = id("clerks", "clerkId", "nickname", "阿美"), xiao = id("clerks", "clerkId", "nickname", "小周");
        // The card chain runs card, then the member's cuCard, then its cuCardService, which the
        // useCard line points at.
        Object card = id("cards", "cardId", "name", "美容次卡", "price", "500");
        Object cuCard = id("cuCards", "cuCardId", "cardId", card, "customerUserId", hong.get("customerUserId"));
        Object cardService = id("cuCardServices", "cuCardServiceId", "cuCardId", cuCard);
        Object coupon = id("coupons", "couponId", "name", "满100减10");
        // A type 1 order that fills every section the detail screen has.
        Map<String, Object> o = order("1", hong, "2026-12-01 10:00:00",
                "clerk", lines(record("goodsId", amei)), "sales", lines(record("goodsId", xiao)),
                "service", lines(record("goodsId", id("services", "serviceId", "name", "面部护理"), "paid", "70")),
                "product", lines(record("goodsId", id("products", "productId", "name", "面膜"), "paid", "15", "num", "2")),
                "useCard", lines(record("goodsId", cardService, "num", "1", "type", "1", "numPrev", "10", "numCurr", "7")),
                "coupon", lines(record("goodsId", id("cuCoupons", "cuCouponId", "couponId", coupon))),
                "remark", "下次提前预约", "price", "100", "paid", "90");

        BillDetailActivity a = detail(o);
        // The type label is set once the order has loaded; the coupon list, the last section, is
        // awaited before the others are checked.
        await(() -> text(a, R.id.text_open_type).equals("店铺服务账单"));
        await(() -> ((RecyclerView) a.findViewById(R.id.recyclerview6)).getChildCount() == 1);
        assertTrue(shows(a.findViewById(R.id.recyclerview1), "面部护理"));
        assertTrue(shows(a.findViewById(R.id.recyclerview1), "￥70"));
        // A product line shows its count and then its price.
        assertTrue(shows(a.findViewById(R.id.recyclerview2), "x2        ￥15"));
        assertEquals("小红", text(a, R.id.text_vip_name));
        // A type 1 bill labels its clerk section 店员; a type 2 bill uses 销售 instead.
        assertEquals("店员", text(a, R.id.text_clerk));
        assertTrue(shows(a.findViewById(R.id.recyclerview3), "阿美"));
        assertTrue(shows(a.findViewById(R.id.recyclerview4), "小周"));
        assertEquals("使用会员卡", text(a, R.id.text_card));
        // The card line's numPrev 10 and numCurr 7 show as 10 − 7 = 3 used with 7 left.
        assertTrue(shows(a.findViewById(R.id.recyclerview5), "美容次卡  使用赠送服务3次，剩余7次"));
        assertTrue(shows(a.findViewById(R.id.recyclerview6), "满100减10"));
        assertEquals("下次提前预约", text(a, R.id.text_remark_info));
        assertEquals("￥100", text(a, R.id.text_price));
        assertEquals("￥90", text(a, R.id.text_paid));
        // The operator shown is the clerk from the clerk line.
        assertEquals("阿美", text(a, R.id.text_optor));
        // A type 1 bill hides the card-sale block.
        assertEquals(View.GONE, a.findViewById(R.id.rl_card).getVisibility());
    }

    @Test
    public void detailSectionsFollowTheBillType() {
        newShop();
        Map<String, Object> hong = member("小红", "13911110006");
        Object seller = id("clerks", "clerkId", "nickname", "阿美");
        Object card = id("cards", "cardId", "name", "金卡", "price", "1000", "headImg", "/card.png");
        // A type 2 order that sells one card through its shoppingCard line.
        BillDetailActivity newCard = detail(order("2", hong, "2026-12-01 10:00:00", "clerk", lines(record("goodsId", seller)),
                "shoppingCard", lines(record("goodsId", card, "type", "2")), "price", "1000", "paid", "1000"));
        await(() -> text(newCard, R.id.text_open_type).equals("会员办卡账单"));
        // A card-sale bill shows the card block, names its clerk section 销售, and hides the seller,
        // service, coupon and remark sections.
        assertEquals(View.VISIBLE, newCard.findViewById(R.id.rl_card).getVisibility());
        assertEquals("金卡", text(newCard, R.id.text_card_name));
        assertEquals("￥1000", text(newCard, R.id.text_card_price));
        assertEquals("销售", text(newCard, R.id.text_clerk));
        assertEquals("办理会员卡", text(newCard, R.id.text_card));
        assertEquals(View.GONE, newCard.findViewById(R.id.text_seller).getVisibility());
        assertEquals(View.GONE, newCard.findViewById(R.id.text_service).getVisibility());
        assertEquals(View.GONE, newCard.findViewById(R.id.text_coupon).getVisibility());
        assertEquals(View.GONE, newCard.findViewById(R.id.text_remark).getVisibility());

        Object coupon = id("coupons", "couponId", "name", "护理券");
        // A type 5 bill gives a coupon: its coupon section is relabelled, and the payment and card
        // sections are hidden.
        BillDetailActivity gift = detail(order("5", hong, "2026-12-02 10:00:00", "clerk", lines(record("goodsId", seller)),
                "coupon", lines(record("goodsId", coupon))));
        await(() -> text(gift, R.id.text_open_type).equals("送优惠券账单"));
        assertEquals("赠送优惠券：", text(gift, R.id.text_coupon));
        assertEquals(View.GONE, gift.findViewById(R.id.layout_pay_info).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.text_card).getVisibility());
    }
}
