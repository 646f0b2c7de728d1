/*
 * Checks the settling screens on their own, each started directly with an OpenOrderServiceBean
 * built in code, then reads what the stored orders leave on cards, coupons, the member, bills and
 * the home page. Shop writes a clerk, two services, a product and a member straight into the
 * shared store. The member's cards and coupons come only through orders sent with the till's
 * open_order call, so they carry the ids the server assigns. TillScreensTest reuses Shop, click,
 * stored, orders and db through a static import. orders counts only rows stamped with the current
 * appId.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.OpenOrderServiceBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/**
 * The till's settling screens (services, products) against the stored cards and coupons, and what
 * the stored orders leave on the member's cards, coupons, bills and the shop's home figures. The
 * shop's goods, clerks and members are put in the store as their areas keep them; a member's cards
 * and coupons come from the till's own orders.
 */
@RunWith(RobolectricTestRunner.class)
public class TillTest {
    /**
     * Helpers and tests all read and write this one store held by the server, so whatever an order
     * changes is visible to the asserts.
     */
    static final Store db = server.store;

    /** A record of the shop's in one of the other areas' tables; returns its id. */
    static String put(String table, String idField, Object... fields) {
        // record builds the map from alternating field names and values.
        Map<String, Object> r = record(fields);
        // Rows are stamped with the current appId, as the shop's own areas would stamp them.
        r.put("appId", SPHelper.getAppId());
        // The map the store returns holds the id it assigned under idField.
        return (String) db.insert(table, idField, r).get(idField);
    }

    /** A shop with a clerk, a member and two services and a product (剪发 100, 护理 200, 面膜 30). */
    static class Shop {
        /**
         * Ids of the rows the constructor puts in, used to tie coupons, cards and picks to them.
         */
        final String clerk, cut, care, mask;
        final Map<String, Object> member;

        Shop() {
            // newShop runs before any put, and each put stamps SPHelper.getAppId() as it stands
            // after that call.
            newShop();
            clerk = put("clerks", "clerkId", "nickname", "阿美");
            cut = put("services", "serviceId", "name", "剪发", "price", "100");
            care = put("services", "serviceId", "name", "护理", "price", "200");
            mask = put("products", "productId", "name", "面膜", "price", "30");
            member = db.insert("customers", "cuInfoId", record("appId", SPHelper.getAppId(), "nickName", "小红",
                    "loginName", "13911112222", "dealNum", "0", "consumptionNum", "0", "consumptionSum", "0.00"));
            // customerUserId is "u" plus cuInfoId, so cuInfoId 7 gives u7. The coupon order sends
            // this value, while the card order sends cuInfoId.
            member.put("customerUserId", "u" + member.get("cuInfoId"));
        }

        /** A card of the shop's (table "cards", as the cards area keeps it). */
        String card(String type, String name, Object... more) {
            // Every card sells at 500 and gets its type copied into cardCateId. The pairs in more
            // are laid over the record after insert, adding or replacing fields such as discount
            // 90 and the two balances.
            String id = put("cards", "cardId", "type", type, "cardCateId", type, "name", name, "price", "500",
                    "validityType", "1", "isActive", "1", "headImg", "");
            db.find("cards", "cardId", id).putAll(record(more));
            return id;
        }

        /** A coupon of the shop's, for the given services and products. */
        String coupon(String cate, String min, String off, List<?> services, List<?> products) {
            // The name is 券 plus the amount off, so off 50 gives 券50. min is stored as the minimum
            // spend, and the card list starts empty for tests to fill in.
            return put("coupons", "couponId", "name", "券" + off, "couponCateId", cate, "minimumConsumption", min,
                    "discountSum", off, "validityType", "1", "isActive", "1", "headImg", "",
                    "service", services, "product", products, "card", new ArrayList<>());
        }

        /** Sends an order through the till's call; returns its code. */
        String order(String json) {
            // The JSON is written with single quotes for readability in Java strings; they are
            // swapped for double quotes before sending.
            return Api.getDefault().open_order(RequestBody.create(MediaType.parse("application/json"),
                    json.replace("'", "\""))).blockingFirst().getCode();
        }

        /** Opens the shop's card for the member (a type 2 order); returns the member's card. */
        CardSelectBean.CardSelectData openCard(String cardId) {
            // The order must come back with code 200. Its price and paid of 500 match the card's
            // price, and the home page later counts that 500 as a card registered and as cash
            // taken.
            assertEquals("200", order("{'appId':'" + SPHelper.getAppId() + "','type':'2','customerUserId':'" + member.get("cuInfoId")
                    + "','clerk':[{'goodsId':'" + clerk + "'}],'shoppingCard':[{'goodsId':'" + cardId + "'}],'price':'500','paid':'500'}"));
            List<CardSelectBean.CardSelectData> cards = Api.getDefault().vip_card_list(SPHelper.getAppId(), "",
                    (String) member.get("cuInfoId"), "1").blockingFirst().getData();
            // The last card on the member's first page is taken to be the one just opened.
            return cards.get(cards.size() - 1);
        }

        /** Gives the shop's coupon to the member (a type 5 order); returns the member's coupon. */
        CouponSelectBean.CouponSelectData giveCoupon(String couponId) {
            // A type 5 order sends the member's customerUserId rather than cuInfoId.
            assertEquals("200", order("{'appId':'" + SPHelper.getAppId() + "','type':'5','customerUserId':'" + member.get("customerUserId")
                    + "','clerk':[{'goodsId':'" + clerk + "'}],'coupon':[{'goodsId':'" + couponId + "'}]}"));
            List<CouponSelectBean.CouponSelectData> coupons = Api.getDefault().vip_coupon_list(SPHelper.getAppId(), "",
                    (String) member.get("cuInfoId"), "1").blockingFirst().getData();
            // As with cards, the last coupon on the first page is taken to be the one just given.
            return coupons.get(coupons.size() - 1);
        }

        /**
         * The member as the member picker hands it back, with the same ids as the stored record.
         */
        VipSelectBean.VipSelectData vip() {
            VipSelectBean.VipSelectData v = new VipSelectBean.VipSelectData();
            v.setCuInfoId((String) member.get("cuInfoId"));
            v.setCustomerUserId((String) member.get("customerUserId"));
            v.setNickName("小红");
            v.setLoginName("13911112222");
            return v;
        }

        /**
         * The member as VipCardListActivity receives it under "data": id, name and phone only.
         */
        VipDetailBean.VipDetailData detail() {
            VipDetailBean.VipDetailData d = new VipDetailBean.VipDetailData();
            d.setCuInfoId((String) member.get("cuInfoId"));
            d.setNickName("小红");
            d.setLoginName("13911112222");
            return d;
        }

        /**
         * A one-clerk list, as the clerk and seller pickers return it under selList.
         */
        ArrayList<SellerSelectBean.SellerSelectData> clerks() {
            SellerSelectBean.SellerSelectData c = new SellerSelectBean.SellerSelectData();
            c.setClerkId(clerk);
            c.setNickname("阿美");
            return new ArrayList<>(Arrays.asList(c));
        }

        ServiceSelectBean.ServiceSelectData service(String id, String name, String price) {
            ServiceSelectBean.ServiceSelectData s = new ServiceSelectBean.ServiceSelectData();
            s.setServiceId(id);
            s.setName(name);
            s.setPrice(price);
            return s;
        }

        /**
         * num is the count ordered, as a string; 2 makes 60 at 30 each.
         */
        ProductSelectBean.ProductSelectData product(String num) {
            ProductSelectBean.ProductSelectData p = new ProductSelectBean.ProductSelectData();
            p.setProductId(mask);
            p.setName("面膜");
            p.setPrice("30");
            p.setNum(num);
            return p;
        }

        /** What the order screens hand the settling screens. */
        OpenOrderServiceBean bean(List<ServiceSelectBean.ServiceSelectData> services, List<ProductSelectBean.ProductSelectData> products,
                                  CardSelectBean.CardSelectData card, CouponSelectBean.CouponSelectData coupon) {
            OpenOrderServiceBean b = new OpenOrderServiceBean();
            // Lists are copied into ArrayLists and a null stays null, so a service-only or
            // product-only bean can be built.
            b.setServiceList(services == null ? null : new ArrayList<>(services));
            b.setProductList(products == null ? null : new ArrayList<>(products));
            b.setSelVipData(vip());
            b.setSelClerkList(clerks());
            b.setSelCardData(card);
            b.setSelCouponData(coupon);
            return b;
        }
    }

    /** Clicks the view showing this text, or the nearest one around it that takes clicks. */
    static void click(Activity a, String label) {
        // find walks the view tree depth first and returns the first shown TextView whose text
        // equals label. If none is shown it returns null and the loop below throws, which fails
        // the test.
        View v = find(a.getWindow().getDecorView(), label);
        // Climbs to the nearest ancestor with a click listener, so a label inside a clickable row
        // or button clicks that container.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String label) {
        // isShown skips hidden views, so a label that is also on a hidden panel matches only where
        // it can be seen.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Map<String, Object> stored(String table, String idField, String id) {
        return db.find(table, idField, id);
    }

    static int orders() {
        // Orders left by shops of other tests carry other appIds and are not counted.
        return db.where("orders", o -> SPHelper.getAppId().equals(o.get("appId"))).size();
    }

    /**
     * 300 less the 50 coupon is 250, and the 90 discount gives 225, so the balance goes from 1000
     * to 775.00. The spent coupon is stored with isValid 2, and the member's count and sum become
     * 1 and 225.00. The bills hold the card opening, the coupon gift and this order. The home page
     * counts one card use of 225.00 and one card sold at 500.00, which is also the cash taken.
     */
    @Test
    public void serviceOrderTakesTheCouponAndTheCardDiscountAndPaysFromTheBalance() {
        Shop s = new Shop();
        CardSelectBean.CardSelectData card = s.openCard(s.card("2", "储值卡", "discount", "90", "discountSum", "1000", "srcSum", "0"));
        CouponSelectBean.CouponSelectData coupon = s.giveCoupon(s.coupon("1", "100", "50",
                Arrays.asList(record("serviceId", s.cut)), new ArrayList<>()));
        OpenServiceNextActivity a = start(OpenServiceNextActivity.class, new Intent().putExtra("openBean",
                s.bean(Arrays.asList(s.service(s.cut, "剪发", "100"), s.service(s.care, "护理", "200")), null, card, coupon)));
        assertEquals("￥300.0", text(a, R.id.text_info1));
        assertEquals("￥50", text(a, R.id.text_info2));
        assertEquals("90%", text(a, R.id.text_info4));
        assertEquals("￥50.0", text(a, R.id.text_info5));
        assertEquals("￥225.0", text(a, R.id.text_info6));
        // The discount detail panel shows for this service order, and the product panel is hidden
        // because the bean has no products.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_discount_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_product).getVisibility());

        // text_truly_price is the finish button; the screen finishes with result code 107.
        a.findViewById(R.id.text_truly_price).performClick();
        awaitToast("服务开单成功");
        assertEquals(107, shadowOf(a).getResultCode());
        assertEquals("775.00", stored("cuCards", "cuCardId", card.getCuCardId()).get("discountSum"));
        assertEquals("2", stored("cuCoupons", "cuCouponId", coupon.getCuCouponId()).get("isValid"));
        assertEquals("1", s.member.get("consumptionNum"));
        assertEquals("225.00", s.member.get("consumptionSum"));

        // The member's bills (from the member's detail) now hold the card, the coupon and the service order.
        VipDetailActivity detail = start(VipDetailActivity.class, new Intent().putExtra("cuInfoId", (String) s.member.get("cuInfoId")));
        await(() -> text(detail, R.id.text_coupon_num).equals("优惠券：1张（可用0张）"));
        click(detail, "消费记录");
        BillCuActivity bills = start(BillCuActivity.class, next(detail));
        RecyclerView list = bills.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 3);
        // And the home page counts the card opened, the card used and the cash taken.
        MainActivity home = start(MainActivity.class);
        await(() -> "1".equals(text(home, R.id.text_use_card_num)));
        assertEquals("225.00", text(home, R.id.text_use_card_sum));
        assertEquals("1", text(home, R.id.text_reg_card_num));
        assertEquals("500.00", text(home, R.id.text_reg_card_sum));
        assertEquals("500.00", text(home, R.id.text_cash_receipt));
    }

    /**
     * 面膜 30 × 2 makes 60, the 10-off coupon leaves 50, and the 80 discount gives 40. The price is
     * then set by hand to 35, and the stored order is type 4 with price 60.0 and paid and paidPay
     * 35. The coupon is still spent.
     */
    @Test
    public void productOrderTakesTheCouponAndTheDiscountAndAHandSetPrice() {
        Shop s = new Shop();
        CardSelectBean.CardSelectData card = s.openCard(s.card("3", "折扣卡", "discount", "80"));
        CouponSelectBean.CouponSelectData coupon = s.giveCoupon(s.coupon("0", "", "10",
                new ArrayList<>(), Arrays.asList(record("productId", s.mask))));
        OpenProductNextActivity a = start(OpenProductNextActivity.class, new Intent().putExtra("openBean",
                s.bean(null, Arrays.asList(s.product("2")), card, coupon)));
        assertTrue(shows(a.findViewById(R.id.recyclerview2), "x2        ￥30"));
        assertEquals("￥60.0", text(a, R.id.text_info1));
        assertEquals("￥10", text(a, R.id.text_info2));
        assertEquals("80%", text(a, R.id.text_info4));
        assertEquals("￥40.0", text(a, R.id.text_info6));
        assertEquals(View.GONE, a.findViewById(R.id.layout_discount_info).getVisibility());

        ((View) a.findViewById(R.id.text_info7).getParent()).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_remark)).setText("35");
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("完成  (￥35)", text(a, R.id.text_truly_price));
        assertEquals("￥35", text(a, R.id.text_info7));

        a.findViewById(R.id.text_truly_price).performClick();
        awaitToast("产品开单成功");
        Map<String, Object> o = db.table("orders").get(db.table("orders").size() - 1);
        assertEquals(Arrays.asList("4", "60.0", "35", "35"), Arrays.asList(o.get("type"), o.get("price"), o.get("paid"), o.get("paidPay")));
        assertEquals("2", stored("cuCoupons", "cuCouponId", coupon.getCuCouponId()).get("isValid"));
    }

    /**
     * The card holds 剪发 twice as included and once as free. Picking the free 剪发 covers its 100, so
     * only 护理's 200 is owed. The order's useCard line goes from 1 to 0, the free service row ends
     * at 0, and the card's own num stays 2.
     */
    @Test
    public void aTimesCardsServicesAreTakenOnceAndCountedDown() {
        Shop s = new Shop();
        CardSelectBean.CardSelectData card = s.openCard(s.card("1", "次卡",
                "service", Arrays.asList(record("serviceId", s.cut, "num", "2")),
                "freeService", Arrays.asList(record("serviceId", s.cut, "num", "1"))));
        OpenServiceNextActivity a = start(OpenServiceNextActivity.class, new Intent().putExtra("openBean",
                s.bean(Arrays.asList(s.service(s.cut, "剪发", "100"), s.service(s.care, "护理", "200")), null, card, null)));
        RecyclerView free = a.findViewById(R.id.recyclerview3), included = a.findViewById(R.id.recyclerview4);
        assertTrue(shows(free, "剪发") && shows(free, "剩余1次"));
        assertTrue(shows(included, "剩余2次"));
        free.getChildAt(0).performClick();
        assertEquals("￥100.0", text(a, R.id.text_info5));
        assertEquals("￥200.0", text(a, R.id.text_info6));
        // The same service can't come from both lists.
        included.getChildAt(0).performClick();
        assertEquals("赠送服务中已选该服务", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.text_truly_price).performClick();
        awaitToast("服务开单成功");
        Map<String, Object> line = ((List<Map<String, Object>>) db.table("orders").get(db.table("orders").size() - 1).get("useCard")).get(0);
        assertEquals(Arrays.asList("1", "0"), Arrays.asList(line.get("numPrev"), line.get("numCurr")));
        assertEquals("0", stored("cuCardServices", "cuCardServiceId", card.getFreeService().get(0).getCuCardServiceId()).get("numCurr"));
        assertEquals("2", stored("cuCards", "cuCardId", card.getCuCardId()).get("num"));
    }

    /**
     * The card's discount of 0 is shown as 无. 护理's 200 is more than the discountable 100, so the
     * other balance is chosen, and only it drops, from 300 to 100.00. A second order with the same
     * old card bean would need 200 from the 100 left; the server refuses it, the screen stays open
     * and no order is added.
     */
    @Test
    public void aStoredValueCardPaysFromTheBalanceThatCoversItAndTheServerRefusesWhatIsGone() {
        Shop s = new Shop();
        CardSelectBean.CardSelectData card = s.openCard(s.card("2", "储值卡", "discount", "0", "discountSum", "100", "srcSum", "300"));
        OpenServiceNextActivity a = start(OpenServiceNextActivity.class, new Intent().putExtra("openBean",
                s.bean(Arrays.asList(s.service(s.care, "护理", "200")), null, card, null)));
        // 200 is more than the discountable 100: the other balance is chosen.
        assertEquals("无", text(a, R.id.text_info4));
        assertEquals(R.mipmap.cb_shop_unsel, shadowOf(a.findViewById(R.id.cb_can_discount).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.cb_shop_sel, shadowOf(a.findViewById(R.id.cb_undiscount).getBackground()).getCreatedFromResId());
        ((View) a.findViewById(R.id.cb_can_discount).getParent()).performClick();
        // The discountable balance can't be chosen while it is short of the amount owed.
        assertEquals("可打折金额不足，请先充值", ShadowToast.getTextOfLatestToast());
        ((View) a.findViewById(R.id.cb_undiscount).getParent()).performClick();
        a.findViewById(R.id.text_truly_price).performClick();
        awaitToast("服务开单成功");
        Map<String, Object> k = stored("cuCards", "cuCardId", card.getCuCardId());
        assertEquals(Arrays.asList("100", "100.00"), Arrays.asList(k.get("discountSum"), k.get("srcSum")));

        // With the balance gone (and the card still shown as it was), the server refuses and the screen stays.
        int before = orders();
        OpenServiceNextActivity b = start(OpenServiceNextActivity.class, new Intent().putExtra("openBean",
                s.bean(Arrays.asList(s.service(s.care, "护理", "200")), null, card, null)));
        b.findViewById(R.id.text_truly_price).performClick();
        // There is no success toast to wait on, so the test gives the refused call a second of
        // wall time before checking that nothing changed.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(b.isFinishing());
        assertEquals(before, orders());
    }

    /**
     * Balances of 10 and 10 cover neither order, so each is paid in full and both balances are
     * left as they were. Products: 60 less the coupon's 10 is 50.0. Services and products: 100 +
     * 60 − 10 is 150.0.
     */
    @Test
    public void aStoredValueCardShortOnBothBalancesLeavesTheWholeAmountToPay() {
        Shop s = new Shop();
        CardSelectBean.CardSelectData card = s.openCard(s.card("2", "储值卡", "discount", "0", "discountSum", "10", "srcSum", "10"));
        String forMasks = s.coupon("1", "50", "10", new ArrayList<>(), Arrays.asList(record("productId", s.mask)));
        CouponSelectBean.CouponSelectData coupon = s.giveCoupon(forMasks);
        // The same shop coupon is given twice, so each order spends its own copy.
        CouponSelectBean.CouponSelectData again = s.giveCoupon(forMasks);
        // Two pieces of 30 reach the coupon's minimum of 50, at both tills.
        OpenProductNextActivity a = start(OpenProductNextActivity.class, new Intent().putExtra("openBean",
                s.bean(null, Arrays.asList(s.product("2")), card, coupon)));
        assertEquals("￥10", text(a, R.id.text_info2));
        a.findViewById(R.id.text_truly_price).performClick();
        awaitToast("产品开单成功");
        OpenServiceNextActivity b = start(OpenServiceNextActivity.class, new Intent().putExtra("openBean",
                s.bean(Arrays.asList(s.service(s.cut, "剪发", "100")), Arrays.asList(s.product("2")), card, again)));
        assertEquals("￥10", text(b, R.id.text_info2));
        b.findViewById(R.id.text_truly_price).performClick();
        awaitToast("服务开单成功");
        List<Map<String, Object>> o = db.where("orders", x -> SPHelper.getAppId().equals(x.get("appId")));
        assertEquals(Arrays.asList("50.0", "150.0"), Arrays.asList(o.get(o.size() - 2).get("paidPay"), o.get(o.size() - 1).get("paidPay")));
        Map<String, Object> k = stored("cuCards", "cuCardId", card.getCuCardId());
        assertEquals(Arrays.asList("10", "10"), Arrays.asList(k.get("discountSum"), k.get("srcSum")));
    }
}
