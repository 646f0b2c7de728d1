/*
 * Drives the coupon screens in Robolectric against the in-memory `server.store` that
 * `Api.getDefault()` reads and writes. Each test builds a shop with `newShop()`, seeds goods or
 * coupons, and starts an activity. It then simulates taps, picker results, popup and dialog
 * choices, and checks both the views and the stored records. The helpers at the bottom insert
 * goods, read coupons back, and find views inside tab pages and popup windows.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.CouponTest.coupon;
import static com.zc.yunchuangya.CouponTest.row;
import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.record;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The coupon screens that use other areas' screens: adding and editing (AddCouponActivity,
 * whose pickers are the services', products' and cards' select screens), the lists
 * (CouponManageActivity2 with its CouponManageFragment tabs, CouponManageActivity), the detail with
 * its shares (CouponDetailActivity) and the goods hub (GoodsManageActivity) with its home entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponScreensTest {

    @Test
    public void aCouponIsAddedForItsGoodsThenEdited() {
        // The goods rows, `stored()` and `listed()` are all keyed by `SPHelper.getAppId()`, so the
        // shop is made before anything else.
        newShop();
        Map<String, Object> service = goods("services", "serviceId", "洗剪吹", "88");
        Map<String, Object> product = goods("products", "productId", "洗发水", "58");
        // Flag "1" opens the form for adding. The detail screen opens it with flag "2" for
        // editing, as checked later in this test.
        AddCouponActivity a = start(AddCouponActivity.class, new Intent().putExtra("flag", "1"));
        assertEquals("新增优惠券", text(a, R.id.text_title));
        // Saving stops at the first missing field and toasts only that one: first the name, then,
        // once a name is typed, the discount amount.
        a.save(null);
        assertEquals("请输入优惠券名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_coupon_name, "满100减20");
        a.save(null);
        assertEquals("请输入优惠券抵扣金额", ShadowToast.getTextOfLatestToast());
        // A minimum of 100 with a reduction of 20 is stored with `couponCateId` "1". The edit
        // below sets the minimum to 0 and gets "0".
        type(a, R.id.edit_lowest_pay, "100");
        type(a, R.id.edit_reduce_pay, "20");
        type(a, R.id.edit_coupon_remark, "周末可用");

        a.validity_time_select(null);
        Intent valid = next(a);
        assertEquals(ValidTypeSelectActivity.class.getName(), valid.getComponent().getClassName());
        // Request code 103 routes the reply to the validity handler. `selType` "2" with `selDay`
        // "7" is rendered as a seven-day validity and stored as `validityDays` "7".
        shadowOf(a).receiveResult(valid, 103, new Intent().putExtra("selType", "2").putExtra("selDay", "7"));
        assertEquals("获取后7天内有效", text(a, R.id.text_validity_day));

        // Each kind of goods picked replaces the others: a coupon holds one kind.
        RecyclerView services = a.findViewById(R.id.recyclerview1);
        RecyclerView products = a.findViewById(R.id.recyclerview2);
        // Picking services fills `recyclerview1` with one row showing the name and the
        // "￥"-prefixed price.
        pickServices(a, service);
        assertTrue(shows(row(services, 0), "洗剪吹") && shows(row(services, 0), "￥88"));
        a.product_sel(null);
        Intent pick = next(a);
        // The product picker is opened with flag "5", the same as the service picker.
        assertEquals("5", pick.getStringExtra("flag"));
        ProductSelectBean.ProductSelectData p = new ProductSelectBean.ProductSelectData();
        p.setProductId((String) product.get("productId"));
        p.setName("洗发水");
        p.setPrice("58");
        // Request code 101 delivers the products. Receiving them empties the services list, as the
        // next assertion shows.
        shadowOf(a).receiveResult(pick, 101, new Intent().putExtra("selList", new ArrayList<>(Arrays.asList(p))));
        assertEquals(0, services.getAdapter().getItemCount());
        // Deleting the only product row leaves no goods, so services are picked again to give the
        // saved coupon one service.
        row(products, 0).findViewById(R.id.rl_delete).performClick();
        assertEquals(0, products.getAdapter().getItemCount());
        pickServices(a, service);

        a.save(null);
        // The save goes through the API, so the test waits for its toast instead of reading it
        // straight away.
        awaitToast("优惠券添加成功");
        // Besides finishing, the form sets the static `CouponManageActivity2.ISUPDATE` flag.
        assertTrue(a.isFinishing() && CouponManageActivity2.ISUPDATE);
        Map<String, Object> c = stored("满100减20");
        assertEquals("1", c.get("couponCateId"));
        assertEquals("100", c.get("minimumConsumption"));
        assertEquals("20", c.get("discountSum"));
        assertEquals("7", c.get("validityDays"));
        // The service list is stored as records holding only `serviceId`.
        assertEquals(Arrays.asList(record("serviceId", service.get("serviceId"))), c.get("service"));

        // Editing: the detail screen fetches the whole coupon and hands it to the form.
        CouponDetailActivity d = start(CouponDetailActivity.class, new Intent()
                .putExtra("couponData", listed(0)).putExtra("isOpt", true));
        // With `isOpt` true, the detail screen fetches the coupon, opens the edit form and
        // finishes itself. The intent it started is read only after it has finished.
        await(d::isFinishing);
        Intent edit = next(d);
        assertEquals("2", edit.getStringExtra("flag"));
        AddCouponActivity e = start(AddCouponActivity.class, edit);
        assertEquals("编辑优惠券", text(e, R.id.text_title));
        assertEquals("获取后7天内有效", text(e, R.id.text_validity_day));
        assertEquals("周末可用", text(e, R.id.edit_coupon_remark));
        assertEquals(1, ((RecyclerView) e.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
        type(e, R.id.edit_coupon_name, "立减20");
        // A lone "." as the minimum is rejected with its own toast. "0" then passes and is stored
        // as category "0".
        type(e, R.id.edit_lowest_pay, ".");
        e.save(null);
        assertEquals("请输入正确的最低消费金额", ShadowToast.getTextOfLatestToast());
        type(e, R.id.edit_lowest_pay, "0");
        e.save(null);
        await(e::isFinishing);
        c = stored("立减20");
        assertEquals("0", c.get("couponCateId"));
        assertEquals("0", c.get("minimumConsumption"));
        assertEquals("周末可用", c.get("presentation"));
        // Exactly one coupon remains for this shop, so editing updated the record instead of
        // adding another.
        assertEquals(1, server.store.where("coupons", x -> SPHelper.getAppId().equals(x.get("appId"))).size());
    }

    @Test
    public void theTabsListCouponsAndShowHideSortAndDeleteThem() throws Exception {
        // The shop record is kept so that `couponNum` can be set on it in place later and removed
        // again before the paging check.
        Map<String, Object> shop = newShop();
        // One coupon has no threshold and two have one. Tab 1 lists the single zero-minimum
        // coupon, tab 2 the other two, and tab 0 all three.
        coupon("立减5", "0", "5");
        coupon("满100减20", "100", "20");
        coupon("满200减50", "200", "50");
        CouponManageActivity2 a = start(CouponManageActivity2.class);
        assertEquals(1, count(page(a, 1)));
        assertEquals(2, count(page(a, 2)));
        RecyclerView all = page(a, 0);
        assertEquals(3, count(all));
        assertTrue(shows(row(all, 0), "立减5") && shows(row(all, 0), "已展示"));

        // Hiding the first row turns its label to hidden and stores `isActive` "0".
        opt(all, 0, R.id.text_show);
        await(() -> shows(row(all, 0), "未展示"));
        assertEquals("0", stored("立减5").get("isActive"));
        // The shop's version shows two coupons: a third is refused, with its limits.
        shop.put("couponNum", "2");
        // Two coupons are still shown and the limit is now 2, so showing the hidden one again
        // opens `ActiveNoticeDialog` and leaves `isActive` at "0".
        row(all, 0).findViewById(R.id.rl_item_opt).performClick();
        assertEquals("展示", ((android.widget.TextView) popupView(R.id.text_show)).getText().toString());
        popupView(R.id.text_show).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ActiveNoticeDialog);
        assertEquals("0", stored("立减5").get("isActive"));

        // `layout_sort_0` moves a row to the top. For example, moving row 2 (满200减50) up gives the
        // order 满200减50, 立减5, 满100减20.
        opt(all, 2, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_0).performClick();
        await(() -> shows(row(all, 0), "满200减50"));
        opt(all, 0, R.id.text_sort);
        // `layout_sort_1` moves a row up one place. On the top row it is refused with a toast and
        // nothing changes.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_1).performClick();
        assertEquals("当前已置顶，无需前移", ShadowToast.getTextOfLatestToast());
        opt(all, 0, R.id.text_sort);
        // `layout_sort_2` moves a row down one place: 满200减50 swaps with 立减5, which becomes row 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_2).performClick();
        await(() -> shows(row(all, 0), "立减5") && shows(row(all, 1), "满200减50"));

        // A long press asks for confirmation. The positive button deletes the row from the list
        // and from the store.
        row(all, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> count(all) == 2);
        assertNull(stored("满200减50"));

        // The screen's own menu has an add entry that opens the form with flag "1".
        a.coupon_opt(null);
        popupView(R.id.layout_add_vip_card).performClick();
        Intent add = next(a);
        assertEquals(AddCouponActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("flag"));

        // A pull to refresh while the next page is on its way shows the first page alone.
        shop.remove("couponNum");
        // Two coupons remain plus ten more makes twelve, which is more than the ten rows of the
        // first page.
        for (int i = 1; i <= 10; i++) {
            coupon("券" + i, "0", "5");
        }
        // The swipe layout is the list's direct parent.
        refreshWhileNextPageLoads((SwipeRefreshLoadLayout) all.getParent());
        assertEquals(10, count(all));
    }

    @Test
    public void theSingleListPagesAndSorts() throws Exception {
        newShop();
        // Eleven coupons span two pages of ten.
        for (int i = 1; i <= 11; i++) {
            coupon("券" + i, "0", "5");
        }
        CouponManageActivity a = start(CouponManageActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> count(list) == 10);
        // A pull to refresh while the next page is on its way shows the first page alone.
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, count(list));
        list.scrollBy(0, 100000);
        await(() -> count(list) == 11);
        // Reaching the end again needs a fresh scroll, so the test scrolls up and down until the
        // all-loaded toast appears.
        await(() -> {
            list.scrollBy(0, -200);
            list.scrollBy(0, 100000);
            return "已加载全部数据".equals(ShadowToast.getTextOfLatestToast());
        });
        opt(list, 10, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_2).performClick();
        // Moving the last row down is refused with the already-at-bottom toast.
        assertEquals("当前已置底，无需后移", ShadowToast.getTextOfLatestToast());
        opt(list, 10, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_0).performClick();
        // Moving it to the top reloads the list to the first ten rows, with 券11 first.
        await(() -> count(list) == 10 && shows(row(list, 0), "券11"));
    }

    @Test
    public void theDetailShowsTheStoredCouponAndSharesIt() {
        newShop();
        Map<String, Object> service = goods("services", "serviceId", "洗剪吹", "88");
        // The coupon is added straight through the API with `validityType` "3" and a start and end
        // day. Its service entry is given as `goodsId`.
        Api.getDefault().coupon_add(json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"couponCateId\":\"1\","
                + "\"minimumConsumption\":\"100\",\"discountSum\":\"20\",\"name\":\"满100减20\",\"isActive\":\"1\","
                + "\"presentation\":\"周末可用\",\"validityType\":\"3\",\"validitySd\":\"2026-01-01\",\"validityEd\":\"2026-06-30\","
                + "\"service\":[{\"goodsId\":\"" + service.get("serviceId") + "\"}],\"product\":[],\"card\":[]}")).blockingFirst();
        coupon("立减5", "0", "5");
        // Coupons are listed in the order they were added, so `listed(0)` is the coupon with a
        // threshold and `listed(1)` is 立减5.
        CouponDetailActivity d = start(CouponDetailActivity.class, new Intent().putExtra("couponData", listed(0)));
        await(() -> "满100减20".equals(text(d, R.id.text_coupon_name)));
        // Validity type "3" is shown as the start and end days joined by "~".
        assertEquals("2026-01-01~2026-06-30间有效", text(d, R.id.text_validty_info));
        assertEquals("周末可用", text(d, R.id.text_remark));
        assertEquals("100", text(d, R.id.text_pay));
        assertEquals("20", text(d, R.id.text_reduce));
        assertEquals("适用服务", text(d, R.id.text_coupon_info));
        RecyclerView goods = d.findViewById(R.id.recyclerview1);
        assertTrue(shows(row(goods, 0), "洗剪吹") && shows(row(goods, 0), "￥88"));
        // The link ends with the app id and the coupon id. Only this ending is checked, since the
        // host part is not fixed by this test.
        String shareUrl = "h5/" + SPHelper.getAppId() + "/coupon/" + listed(0).getCouponId();

        // The share popup closes after each choice, so `send` reopens it before every entry.
        d.send(null);
        popupView(R.id.share_vip).performClick();
        Intent vip = next(d);
        assertEquals(VipContactsActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getStringExtra("shareUrl").endsWith(shareUrl));
        d.send(null);
        popupView(R.id.share_clerk).performClick();
        Intent clerk = next(d);
        assertEquals(SellerSelectActivity.class.getName(), clerk.getComponent().getClassName());
        // Sharing with clerks opens the seller picker with flag "10".
        assertEquals("10", clerk.getStringExtra("flag"));
        d.send(null);
        popupView(R.id.share_customer).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Sharing with a customer copies the link to the clipboard and toasts.
        assertTrue(cm.getText().toString().endsWith(shareUrl));
        assertEquals("服务链接复制到剪贴板，粘贴即可", ShadowToast.getTextOfLatestToast());
        d.send(null);
        popupView(R.id.share_qq).performClick();
        // The QQ entry ends in the failure toast here.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // A coupon without a threshold and without goods shows neither.
        CouponDetailActivity plain = start(CouponDetailActivity.class, new Intent().putExtra("couponData", listed(1)));
        await(() -> "立减5".equals(text(plain, R.id.text_coupon_name)));
        // With a minimum of 0 the threshold block is hidden, and with no goods the goods block is
        // hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.layout_pay).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.rl_coupon_info).getVisibility());
    }

    @Test
    public void theGoodsHubFromHomeCountsAndOpensEachList() {
        newShop();
        goods("services", "serviceId", "洗剪吹", "88");
        goods("services", "serviceId", "染发", "288");
        goods("products", "productId", "洗发水", "58");
        goods("cards", "cardId", "年卡", "999");
        coupon("立减5", "0", "5");
        coupon("立减8", "0", "8");
        coupon("满100减20", "100", "20");
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.entry_goods).performClick();
        GoodsManageActivity g = start(GoodsManageActivity.class, next(home));
        RecyclerView list = g.findViewById(R.id.recyclerview);
        // The test waits for the coupon row's count first, then checks the other rows. The rows
        // are services (2), products (1), cards (1) and coupons (3).
        await(() -> shows(row(list, 3), "已有：3"));
        assertTrue(shows(row(list, 0), "服务管理") && shows(row(list, 0), "已有：2"));
        assertTrue(shows(row(list, 1), "产品管理") && shows(row(list, 1), "已有：1"));
        assertTrue(shows(row(list, 2), "会员卡管理") && shows(row(list, 2), "已有：1"));
        Class<?>[] screens = {ServiceManageActivity.class, ProductManageActivity.class, VipCardMangeActivity.class,
                CouponManageActivity2.class};
        // Each hub row, in order, opens the list screen at the same index in `screens`.
        for (int i = 0; i < screens.length; i++) {
            row(list, i).performClick();
            assertEquals(screens[i].getName(), next(g).getComponent().getClassName());
        }
    }

    private static RequestBody json(String text) {
        // Wraps raw text as a JSON request body for direct API calls.
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /** A shop's service, product or card, as its own area stores it. */
    private static Map<String, Object> goods(String table, String idField, String name, String price) {
        // `dbOrder` is the table's size before the insert, so goods are ordered as added: the
        // first service gets 0 and the second gets 1.
        return server.store.insert(table, idField, record("appId", SPHelper.getAppId(), "name", name, "price", price,
                "headImg", "", "isActive", "1", "dbOrder", (long) server.store.table(table).size()));
    }

    private static void pickServices(AddCouponActivity a, Map<String, Object> service) {
        a.service_sel(null);
        Intent pick = next(a);
        assertEquals("5", pick.getStringExtra("flag"));
        ServiceSelectBean.ServiceSelectData s = new ServiceSelectBean.ServiceSelectData();
        s.setServiceId((String) service.get("serviceId"));
        s.setName("洗剪吹");
        s.setPrice("88");
        // Request code 100 delivers the services. The one `ServiceSelectData` carries the stored
        // id, so the saved coupon refers to a real service.
        shadowOf(a).receiveResult(pick, 100, new Intent().putExtra("selList", new ArrayList<>(Arrays.asList(s))));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
    }

    private static Map<String, Object> stored(String name) {
        // Returns the shop's first coupon with this name, or null when there is none, which is
        // what the delete check relies on.
        return server.store.where("coupons", c -> SPHelper.getAppId().equals(c.get("appId")) && name.equals(c.get("name")))
                .stream().findFirst().orElse(null);
    }

    /** Row i of the shop's coupon list, as the list screens hand it on. */
    private static CouponSelectBean.CouponSelectData listed(int i) {
        // `blockingFirst` waits for the list reply, so the row is read from the store as it is
        // now.
        List<CouponSelectBean.CouponSelectData> rows = Api.getDefault().coupon_list(SPHelper.getAppId(), "", "1").blockingFirst().getData();
        return rows.get(i);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The list of tab i, once it has loaded. */
    private static RecyclerView page(Activity a, int i) {
        // The tab count is awaited before `getTabAt(i)`, which has nothing to return until the tab
        // exists.
        TabLayout tabs = a.findViewById(R.id.indicator);
        await(() -> tabs.getTabCount() > i);
        tabs.getTabAt(i).select();
        // This is the tag `FragmentPagerAdapter` gives the fragment at position `i` of the
        // `vp_content` pager.
        String tag = "android:switcher:" + R.id.vp_content + ":" + i;
        await(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView list = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recyclerview);
        // Waits for at least one row, so an empty tab would never return.
        await(() -> count(list) > 0);
        return list;
    }

    /** A view of the popup window showing now. */
    private static View popupView(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Window roots are searched from last to first, so the most recently added window wins
        // over an older window with the same id.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = windows.getRootView(names[i]).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Fails the test when no open window has a view with this id.
        throw new AssertionError("no popup shows it");
    }

    /** Opens the actions of row i and takes one. */
    private static void opt(RecyclerView list, int i, int action) {
        // The row's option button opens the actions popup, which `popupView` then finds.
        row(list, i).findViewById(R.id.rl_item_opt).performClick();
        popupView(action).performClick();
    }
}
