/*
 * Seeds one shop with goods, clerks, customers, orders and appointments, then checks the figures
 * DataCalculateActivity shows on each tab and how its date filter changes them. The @Before method
 * resets the static tab index and screen width and stores every row through server.store, so each
 * test reads the same data. row flattens a named row into its visible texts, group finds a
 * staff-tab group, and pick sets a date in the filter dialog. ConfigManager.CALCULATE_SELECT_INDEX
 * is static, so the tab chosen in one screen is still set when the next one starts.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.record;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc.yunchuangya.constant.ConfigManager;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Statistics: the six tabs' figures from the stored orders, members, goods, clerks and appointments. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void shop() {
        newShop();
        // No launcher runs in these tests, so the static width is set here by hand.
        LoadingActivity.screenWidth = 480;
        // Resets the kept tab, since a previous test may have left it on another page.
        ConfigManager.CALCULATE_SELECT_INDEX = 0;
        String app = SPHelper.getAppId();
        String cut = id("services", "serviceId", "剪发"), care = id("services", "serviceId", "护理");
        String mask = id("products", "productId", "面膜"), gold = id("cards", "cardId", "金卡");
        String coupon = id("coupons", "couponId", "满百减十");
        String mei = id("clerks", "clerkId", "阿美"), wang = id("clerks", "clerkId", "小王");
        server.store.table("customers").add(record("appId", app, "nickName", "小红", "createTime", "2026-03-01 09:00:00"));
        server.store.table("customers").add(record("appId", app, "nickName", "小兰", "createTime", "2026-03-05 09:00:00"));
        // Order type codes used here: "1" service, "4" product, "2" card sale, "5" coupon; the
        // last three arguments are the order's goods lines, its clerk, and an optional seller.
        order("1", "2026-03-01 10:00:00", "130", "130", "", "service", Arrays.asList(line(cut, "50", null), line(care, "80", null)), mei, null);
        order("1", "2026-03-01 15:00:00", "50", "50", "", "service", Arrays.asList(line(cut, "50", null)), mei, null);
        order("4", "2026-03-05 11:00:00", "90", "", "90", "product", Arrays.asList(line(mask, "30", "3")), wang, mei);
        order("2", "2026-03-05 12:00:00", "500", "500", "", "shoppingCard", Arrays.asList(line(gold, null, null)), wang, null);
        // The coupon order has a null paid value, so it adds 0 to turnover but still counts as one
        // order.
        order("5", "2026-03-06 12:00:00", null, "", "", "coupon", Arrays.asList(line(coupon, null, null)), mei, null);
        server.store.table("books").add(record("appId", app, "status", "1", "appointmentTime", "2026-03-02 10:00"));
        server.store.table("books").add(record("appId", app, "status", "5", "appointmentTime", "2026-03-03 10:00"));
        // This appointment is still status "1" but set in the future, so it counts as waiting
        // rather than overdue.
        server.store.table("books").add(record("appId", app, "status", "1", "appointmentTime", "2099-03-04 10:00"));
    }

    @Test
    public void statisticsFromHomeShowTheFiguresAndTheDateFilterChangesThem() {
        // A member saved through the app is a third new member alongside the two stored customers.
        MemberTest.save(null, "小青", "13911112222", "2");
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.btn_open_data).performClick();
        DataCalculateActivity a = start(DataCalculateActivity.class, next(home));
        View pages = a.findViewById(R.id.vp_content);
        await(() -> row(pages, "营业额") != null);
        // 130 + 50 + 90 + 500 = 770 over five orders, with the coupon order's null paid adding
        // nothing.
        assertEquals("营业额 5 ¥770.00", row(pages, "营业额"));
        // Cash is 130 + 50 + 500 = 680; the product order paid by card and the coupon order have
        // no cash.
        assertEquals("现金收入 3 ¥680.00", row(pages, "现金收入"));
        assertEquals("用卡消费 1 ¥90.00", row(pages, "用卡消费"));
        assertEquals("开卡 1 ¥500.00", row(pages, "开卡"));
        assertEquals("新增会员 3", row(pages, "新增会员"));
        assertEquals("赠送优惠券 1", row(pages, "赠送优惠券"));

        a.findViewById(R.id.text_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2026, 2, 1 is 2026-03-01, set as both start and end.
        pick(filter, R.id.text_start_time, 2026, 2, 1);
        pick(filter, R.id.text_end_time, 2026, 2, 1);
        filter.findViewById(R.id.btn_confirm).performClick();
        // Only the two service orders on 03-01 remain: 130 + 50 = 180.
        await(() -> "营业额 2 ¥180.00".equals(row(pages, "营业额")));
        // Only 小红 was created on 03-01.
        assertEquals("新增会员 1", row(pages, "新增会员"));
        assertEquals("2026-03-01", a.startTime);
    }

    @Test
    public void eachTabSumsItsGoodsAndTheChosenTabIsKept() {
        DataCalculateActivity a = start(DataCalculateActivity.class);
        View pages = a.findViewById(R.id.vp_content);
        TabLayout tabs = a.findViewById(R.id.indicator);
        tabs.getTabAt(1).select();
        await(() -> row(pages, "剪发") != null);
        // The cut service appears on two orders, at 50 each.
        assertEquals("剪发 2 ¥100.00", row(pages, "剪发"));
        assertEquals("护理 1 ¥80.00", row(pages, "护理"));
        tabs.getTabAt(2).select();
        await(() -> row(pages, "金卡") != null);
        assertEquals("金卡 1 ¥500.00", row(pages, "金卡"));
        tabs.getTabAt(3).select();
        await(() -> row(pages, "面膜") != null);
        // The mask line has paid 30 and num 3, which shows here as 3 and ¥90.00.
        assertEquals("面膜 3 ¥90.00", row(pages, "面膜"));
        tabs.getTabAt(5).select();
        await(() -> row(pages, "预约总数") != null);
        // the one still waiting after its time counts as 已超时, as the appointments' list shows it
        assertEquals("预约总数 3", row(pages, "预约总数"));
        assertEquals("待服务 1", row(pages, "待服务"));
        assertEquals("已超时 1", row(pages, "已超时"));
        assertEquals("已完成 1", row(pages, "已完成"));
        // Selecting a tab writes its index into the static, so a screen started afterwards opens
        // on the same page.
        assertEquals(5, ConfigManager.CALCULATE_SELECT_INDEX);

        DataCalculateActivity again = start(DataCalculateActivity.class);
        assertEquals(5, ((ViewPager) again.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void staffTabGroupsEachClerksGoodsAndOpensAndClosesThem() {
        // Index 4 opens the screen straight onto the staff tab.
        ConfigManager.CALCULATE_SELECT_INDEX = 4;
        DataCalculateActivity a = start(DataCalculateActivity.class);
        View pages = a.findViewById(R.id.vp_content);
        await(() -> shows(pages, "服务") && shows(pages, "会员卡"));
        ViewGroup service = group(pages, "服务");
        // 阿美 is the clerk on both service orders, so the 服务 group lists the cut service twice.
        assertTrue(shows(service, "阿美") && shows(service, "剪发") && shows(service, "2次") && shows(service, "护理"));
        assertFalse(shows(service, "小王"));
        ViewGroup product = group(pages, "产品");
        // The product order names 小王 as clerk and 阿美 as seller, so both appear under 产品.
        assertTrue(shows(product, "阿美") && shows(product, "小王") && shows(product, "面膜"));
        assertTrue(shows(group(pages, "会员卡"), "金卡"));

        ((ViewGroup) service.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.layout_data).performClick();
        await(() -> ((ViewGroup) group(pages, "服务").findViewById(R.id.recyclerview)).getChildAt(0)
                .findViewById(R.id.recyclerview).getVisibility() == View.GONE);
        // The inner list is kept as a reference here because the next await checks it after its
        // group header has been tapped.
        View clerks = group(pages, "服务").findViewById(R.id.recyclerview);
        group(pages, "服务").findViewById(R.id.layout_data).performClick();
        await(() -> clerks.getVisibility() == View.GONE);
        // A second tap on the group header shows its clerk list again.
        group(pages, "服务").findViewById(R.id.layout_data).performClick();
        await(() -> group(pages, "服务").findViewById(R.id.recyclerview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFilterWantsAStartBeforeAnEndAndDropsAnEarlierEnd() {
        DataCalculateActivity a = start(DataCalculateActivity.class);
        View pages = a.findViewById(R.id.vp_content);
        a.findViewById(R.id.text_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Choosing an end date before any start date is refused with a toast.
        pick(filter, R.id.text_end_time, 2026, 2, 1);
        assertEquals("请先选择开始日期", ShadowToast.getTextOfLatestToast());
        pick(filter, R.id.text_start_time, 2026, 2, 5);
        // An end date of 03-01 is earlier than the start of 03-05, so it is refused and the end
        // stays empty.
        pick(filter, R.id.text_end_time, 2026, 2, 1);
        assertEquals("所选结束日期不能小于开始时间", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.btn_confirm).performClick();
        // From 03-05 onward, with no end date, the orders are 90 + 500 + the coupon's 0 = 590 over
        // three orders.
        await(() -> "营业额 3 ¥590.00".equals(row(pages, "营业额")));
        assertEquals("", a.endTime);
    }

    /** Taps a date label of the filter dialog and sets that date in the picker it opens. */
    private static void pick(Dialog filter, int label, int year, int month, int day) {
        filter.findViewById(label).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, as DatePickerDialog does.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued tasks so the label and the checks made in the date
        // callback are done before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String id(String table, String idField, String name) {
        // Each record gets both "name" and "nickname" so one helper fits goods, cards and clerks;
        // it returns the id that insert assigned, as a string.
        return String.valueOf(server.store.insert(table, idField, record("appId", SPHelper.getAppId(), "name", name,
                "nickname", name)).get(idField));
    }

    private static Map<String, Object> line(String goodsId, String paid, String num) {
        // A null paid or num is stored as given, as on the card and coupon lines.
        return record("goodsId", goodsId, "paid", paid, "num", num);
    }

    private static void order(String type, String time, String paid, String cash, String card, String linesKey,
                              Object lines, String clerk, String sales) {
        // As the till sends them: cash is what was paid besides a card (paidPay), a card's share the
        // amount due (customPrice) on an order that names the card it used.
        Map<String, Object> o = record("appId", SPHelper.getAppId(), "type", type, "customerUserId", "1",
                "paid", paid, "paidPay", cash, "customPrice", card.isEmpty() ? cash : card, "createTime", time, linesKey, lines,
                "clerk", Arrays.asList(record("goodsId", clerk)));
        // Only an order with a card share gets a useCard entry carrying that amount as
        // discountSum.
        if (!card.isEmpty()) {
            o.put("useCard", Arrays.asList(record("goodsId", "1", "type", "2", "discountSum", card)));
        }
        if (sales != null) {
            o.put("sales", Arrays.asList(record("goodsId", sales)));
        }
        server.store.insert("orders", "orderId", o);
    }

    /** The shown row whose name is this: its visible texts joined by spaces, or null. */
    private static String row(View v, String name) {
        // Searches depth-first; the first matching row found is returned.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            TextView n = g.findViewById(R.id.text_name);
            // The parent check makes the row the text's direct parent, since findViewById on an
            // outer container would also find the same name.
            if (n != null && n.getParent() == g && name.equals(n.getText().toString())) {
                StringBuilder s = new StringBuilder(name);
                for (int id : new int[]{R.id.text_num, R.id.text_sum}) {
                    TextView t = g.findViewById(id);
                    // Hidden fields are skipped, so a row without a sum such as "新增会员 3" has no
                    // trailing amount.
                    if (t.getVisibility() == View.VISIBLE) {
                        s.append(' ').append(t.getText());
                    }
                }
                return s.toString();
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                String r = row(g.getChildAt(i), name);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The staff tab's group row named so. */
    private static ViewGroup group(View v, String name) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            TextView n = g.findViewById(R.id.text_name);
            // A group's name sits two levels below it, so the group row is the text's grandparent
            // and an item row inside it does not match.
            if (n != null && n.getParent().getParent() == g && name.equals(n.getText().toString())) {
                return g;
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewGroup r = group(g.getChildAt(i), name);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
