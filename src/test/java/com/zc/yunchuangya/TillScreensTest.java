/*
 * Drives the till's order screens end to end under Robolectric, starting each screen with the
 * intent the one before it sent. Outside pickers are answered straight into the opener's shadow
 * with a result code and one extra. The member's card and coupon lists are really started, a row
 * is clicked and confirmed, and their own result is relayed. Each test builds a fresh Shop, whose
 * records and orders land in the shared store that the final asserts read. Choices are made in the
 * order each screen demands, because 完成 refuses with a toast naming the first one still missing.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static com.zc.yunchuangya.TillTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.OpenOrderServiceBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The till's order screens, from the home page's and the member's ways in, to the stored order.
 * The other areas' pickers (services, products, clerks, the shop's cards and coupons) are answered
 * with what they hand back; the member's own cards and coupons are picked on the till's lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TillScreensTest {

    /** Opens a way on with its label and returns what it asked for. */
    private static Intent open(Activity a, String label) {
        // The click must start an activity, since next(a) is what the caller hands on to start or
        // to answer.
        click(a, label);
        return next(a);
    }

    /** Answers the picker the screen opened as the picker does. */
    private static void answer(Activity a, Intent asked, int code, String key, Serializable value) {
        // The code is the result code the screen checks for that picker; these tests use 100 for
        // services, 101 products, 102 the member, 103 service clerks, 104 sellers, 105 the card to
        // buy and 106 the coupon to give.
        shadowOf(a).receiveResult(asked, code, new Intent().putExtra(key, value));
    }

    /** Picks the row of a list screen of the till's, confirms, and hands its answer back. */
    private static void pickOn(Activity a, Intent asked, Class<? extends Activity> list, int row) {
        // The list gets the very intent the order screen sent, so it sees the same extras, such as
        // the picked card for the coupon list.
        Activity l = start(list, asked);
        RecyclerView all = l.findViewById(R.id.recyclerview2);
        // Rows load asynchronously, so this waits until row exists; for row 1 that means at least
        // two children.
        await(() -> all.getChildCount() > row);
        all.getChildAt(row).performClick();
        // The selection bar appears only for a row that can be taken; where a test expects GONE it
        // clicks the row itself instead of calling this helper.
        assertEquals(View.VISIBLE, l.findViewById(R.id.rl_sel_info).getVisibility());
        click(l, "确定");
        // The list's own result code and intent are relayed unchanged, so the order screen gets
        // exactly what the list set on 确定.
        shadowOf(a).receiveResult(asked, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
    }

    /**
     * The latest toast must name the first choice still missing, so each call checks one step of
     * the screen's order of checks.
     */
    private static void refused(Activity a, String why) {
        click(a, "完成");
        assertEquals(why, ShadowToast.getTextOfLatestToast());
    }

    /**
     * 剪发 100 and 护理 200 make 300. The 50-off coupon for 剪发 (minimum 100) brings that to 250, and
     * the card's 90 discount gives 225. So the card's discountable 1000 ends at 775.00.
     */
    @Test
    public void serviceOrderFromHomeTakesItsPicksInOrderAndSettles() {
        Shop s = new Shop();
        CardSelectBean.CardSelectData card = s.openCard(s.card("2", "储值卡", "discount", "90", "discountSum", "1000", "srcSum", "0"));
        s.giveCoupon(s.coupon("1", "100", "50", Arrays.asList(record("serviceId", s.cut)), new ArrayList<>()));
        // This coupon is tied to service 9, which is not in the order, so its row in the coupon
        // list is not clickable.
        s.giveCoupon(s.coupon("1", "100", "20", Arrays.asList(record("serviceId", "9")), new ArrayList<>()));
        MainActivity home = start(MainActivity.class);
        OpenOrderActivity entry = start(OpenOrderActivity.class, open(home, "开单"));
        OpenOrderServiceActivity o = start(OpenOrderServiceActivity.class, open(entry, "服务开单"));

        refused(o, "请选择服务");
        answer(o, open(o, "服务"), 100, "selList", new ArrayList<>(Arrays.asList(s.service(s.cut, "剪发", "100"), s.service(s.care, "护理", "200"))));
        // Before any card or coupon the total is simply 100 + 200.
        assertEquals("应付：￥300.0", text(o, R.id.text_price));
        refused(o, "请选择会员");
        // The card list is refused until a member is picked, since the cards are the member's.
        click(o, "会员卡");
        assertEquals("请先选择会员", ShadowToast.getTextOfLatestToast());
        answer(o, open(o, "会员"), 102, "selData", s.vip());
        // The member's cards load only after the member is picked, so the count line is awaited.
        await(() -> text(o, R.id.text_vip_card_info).equals("会员卡共1张"));
        refused(o, "请选择服务者");
        answer(o, open(o, "服务者"), 103, "selList", s.clerks());

        // Row 0 is the only card the member holds, the 储值卡 opened above.
        pickOn(o, open(o, "会员卡"), OpenCardServiceListActivity.class, 0);
        await(() -> shows(o.findViewById(R.id.recyclerview5), "储值卡"));
        Intent coupons = open(o, "优惠券");
        // The coupon picker is sent the card just picked, so it can judge coupons against it.
        assertEquals(card.getCuCardId(), ((CardSelectBean.CardSelectData) coupons.getSerializableExtra("selCardData")).getCuCardId());
        Activity list = start(OpenCouponServiceListActivity.class, coupons);
        await(() -> ((RecyclerView) list.findViewById(R.id.recyclerview2)).getChildCount() == 2);
        // The coupon for another service can't be picked.
        assertFalse(((RecyclerView) list.findViewById(R.id.recyclerview2)).getChildAt(1).isClickable());
        // Row 0 is the coupon for 剪发, the one that can be taken.
        pickOn(o, coupons, OpenCouponServiceListActivity.class, 0);

        click(o, "完成");
        Intent settle = next(o);
        OpenOrderServiceBean bean = (OpenOrderServiceBean) settle.getSerializableExtra("openBean");
        // The bean the settling screen receives carries the member, the clerk and the coupon
        // picked on the way.
        assertEquals(Arrays.asList("小红", "阿美", "券50"), Arrays.asList(bean.getSelVipData().getNickName(),
                bean.getSelClerkList().get(0).getNickname(), bean.getSelCouponData().getName()));
        OpenServiceNextActivity n = start(OpenServiceNextActivity.class, settle);
        // The same 225 as worked out above.
        assertEquals("￥225.0", text(n, R.id.text_info6));
        click(n, "完成");
        awaitToast("服务开单成功");
        // The settling screen's result comes back with no data, and the order screen finishes on
        // it alone.
        shadowOf(o).receiveResult(settle, shadowOf(n).getResultCode(), null);
        assertTrue(o.isFinishing());
        assertEquals("775.00", stored("cuCards", "cuCardId", card.getCuCardId()).get("discountSum"));
    }

    /**
     * 面膜 30 × 2 is 60, and the 10-off coupon leaves 50. Row 0, the 折扣卡, shows no selection bar, so
     * only row 1, the 储值卡 with discount 0, can be picked. It pays the full 50, taking its 100 down
     * to 50.00, which exactly one card in the store then holds.
     */
    @Test
    public void productOrderFromTheMembersDetailPaysWithTheStoredValueCardOnly() {
        Shop s = new Shop();
        s.openCard(s.card("3", "折扣卡", "discount", "80"));
        s.openCard(s.card("2", "储值卡", "discount", "0", "discountSum", "100", "srcSum", "0"));
        s.giveCoupon(s.coupon("0", "", "10", new ArrayList<>(), Arrays.asList(record("productId", s.mask))));
        // The detail screen is opened by the member's cuInfoId alone and loads the rest, so the
        // name is awaited.
        VipDetailActivity detail = start(VipDetailActivity.class, new Intent().putExtra("cuInfoId", (String) s.member.get("cuInfoId")));
        await(() -> text(detail, R.id.text_name).equals("小红"));
        OpenOrderActivity entry = start(OpenOrderActivity.class, open(detail, "开单"));
        OpenOrderProductActivity o = start(OpenOrderProductActivity.class, open(entry, "产品开单"));
        // The member picked on the detail screen is carried through the entry screen, so no member
        // picker is needed here.
        assertEquals("小红     13911112222", text(o, R.id.text_vip_name));
        await(() -> text(o, R.id.text_vip_card_info).equals("会员卡共2张"));

        refused(o, "请选择产品");
        answer(o, open(o, "产品"), 101, "selList", new ArrayList<>(Arrays.asList(s.product("2"))));
        // Two pieces at 30, before any card or coupon.
        assertEquals("应付：￥60.0", text(o, R.id.text_price));
        refused(o, "请选择服务者");
        answer(o, open(o, "服务者"), 103, "selList", s.clerks());
        Intent cards = open(o, "会员卡");
        Activity list = start(OpenCardProductListActivity.class, cards);
        RecyclerView all = list.findViewById(R.id.recyclerview2);
        await(() -> all.getChildCount() == 2);
        all.getChildAt(0).performClick();
        // The 折扣卡 row can't be taken for this product order, so no selection bar appears.
        assertEquals(View.GONE, list.findViewById(R.id.rl_sel_info).getVisibility());
        pickOn(o, cards, OpenCardProductListActivity.class, 1);
        pickOn(o, open(o, "优惠券"), OpenCouponProductListActivity.class, 0);

        click(o, "完成");
        Intent settle = next(o);
        OpenProductNextActivity n = start(OpenProductNextActivity.class, settle);
        assertEquals("￥50.0", text(n, R.id.text_info6));
        click(n, "完成");
        awaitToast("产品开单成功");
        shadowOf(o).receiveResult(settle, shadowOf(n).getResultCode(), null);
        assertTrue(o.isFinishing());
        assertEquals(1, db.where("cuCards", k -> "50.00".equals(k.get("discountSum"))).size());
    }

    /**
     * The gold card sells at 500, and its coupon (50 off, minimum 300) brings that to 450. A later
     * top-up of 200 discountable and 50 other takes its balances from 500 and 0 to 700.00 and
     * 50.00. The till's top-up of 100 then brings the first balance to 800.00.
     */
    @Test
    public void aCardIsBoughtThenToppedUpFromTheMembersCardsAndFromTheTill() {
        Shop s = new Shop();
        String gold = s.card("2", "金卡", "discount", "90", "discountSum", "500", "srcSum", "0");
        String forGold = s.coupon("1", "300", "50", new ArrayList<>(), new ArrayList<>());
        // Listing the gold card on the coupon is what lets the coupon apply to that card.
        db.find("coupons", "couponId", forGold).put("card", Arrays.asList(record("cardId", gold)));
        s.giveCoupon(forGold);
        VipCardListActivity cards = start(VipCardListActivity.class, new Intent().putExtra("data", s.detail()));
        OpenOrderCardActivity o = start(OpenOrderCardActivity.class, open(cards, "开卡"));
        assertEquals("小红     13911112222", text(o, R.id.text_vip_name));
        refused(o, "请选择要购买的卡片");
        CardSelectBean.CardSelectData shopCard = new CardSelectBean.CardSelectData();
        shopCard.setCardId(gold);
        shopCard.setType("2");
        shopCard.setName("金卡");
        shopCard.setPrice("500");
        answer(o, open(o, "购买卡片"), 105, "selData", shopCard);
        // The card's price of 500 is shown as set on the picked card.
        assertEquals("应收：￥500", text(o, R.id.text_price));
        pickOn(o, open(o, "优惠券"), OpenCouponListActivity.class, 0);
        assertEquals("应收：￥450.0", text(o, R.id.text_price));
        // A card picked again drops the coupon that was picked for the earlier one.
        answer(o, open(o, "购买卡片"), 105, "selData", shopCard);
        assertEquals("应收：￥500", text(o, R.id.text_price));
        pickOn(o, open(o, "优惠券"), OpenCouponListActivity.class, 0);
        refused(o, "请选择销售人员");
        answer(o, open(o, "销售人员"), 104, "selList", s.clerks());
        click(o, "完成");
        awaitToast("办卡开单成功");

        // The member's cards list it, with its top-up.
        VipCardListActivity again = start(VipCardListActivity.class, new Intent().putExtra("data", s.detail()));
        RecyclerView list = again.findViewById(R.id.recyclerview);
        await(() -> list.getChildCount() == 1 && shows(list, "金卡"));
        list.getChildAt(0).findViewById(R.id.btn_charge).performClick();
        OpenOrderCardChargeNewActivity c = start(OpenOrderCardChargeNewActivity.class, next(again));
        type(c, R.id.edit_discount_sum, "200");
        type(c, R.id.edit_undiscount_sum, "50");
        // Only the discountable 200 is shown as owed; the other 50 is still added to the card's
        // second balance.
        assertEquals("应收：￥200", text(c, R.id.text_price));
        refused(c, "请选择销售人员");
        answer(c, open(c, "销售人员"), 104, "selList", s.clerks());
        click(c, "完成");
        awaitToast("会员卡充值成功");
        // The member's only card of this kind, looked up by the shop's cardId.
        Map<String, Object> k = db.where("cuCards", x -> gold.equals(x.get("cardId"))).get(0);
        assertEquals(Arrays.asList("700.00", "50.00"), Arrays.asList(k.get("discountSum"), k.get("srcSum")));

        // The till's top-up asks for each thing in turn.
        OpenOrderActivity entry = start(OpenOrderActivity.class);
        OpenOrderCardChargeActivity t = start(OpenOrderCardChargeActivity.class, open(entry, "会员卡充值"));
        refused(t, "请选择会员");
        answer(t, open(t, "会员"), 102, "selData", s.vip());
        await(() -> text(t, R.id.text_card_info).equals("会员卡共1张"));
        refused(t, "请选择要充值的卡片");
        // The member holds one card, so row 0 is the gold card.
        pickOn(t, open(t, "会员卡"), OpenCardListActivity.class, 0);
        refused(t, "请输入充值的可打折金额");
        type(t, R.id.edit_discount_sum, "100");
        refused(t, "请选择销售人员");
        answer(t, open(t, "销售人员"), 104, "selList", s.clerks());
        click(t, "完成");
        awaitToast("会员卡充值成功");
        assertEquals("800.00", k.get("discountSum"));

        // At the till's card sale, another member drops the coupon and its discount.
        s.giveCoupon(forGold);
        // An empty intent starts the card sale with no member, so one must be picked here.
        OpenOrderCardActivity b = start(OpenOrderCardActivity.class, new Intent());
        answer(b, open(b, "会员"), 102, "selData", s.vip());
        answer(b, open(b, "购买卡片"), 105, "selData", shopCard);
        pickOn(b, open(b, "优惠券"), OpenCouponListActivity.class, 0);
        assertEquals("应收：￥450.0", text(b, R.id.text_price));
        // Picking the member again, even the same one, clears the coupon, so the price goes back
        // to 500.
        answer(b, open(b, "会员"), 102, "selData", s.vip());
        assertEquals("应收：￥500", text(b, R.id.text_price));
    }

    /**
     * The coupon takes 10 off a minimum of 50, so a typed 100 owes 90.0. Picking it a second time
     * still leaves 90.0, not 80. A bare "." counts as nothing and owes 0.0. Taking the card off,
     * or picking the member again, drops the coupon and its 10.
     */
    @Test
    public void aTopUpsCouponComesOffTheTypedSumOnceAndGoesWithTheCardOrTheMember() {
        Shop s = new Shop();
        String gold = s.card("2", "金卡", "discount", "90", "discountSum", "500", "srcSum", "0");
        s.openCard(gold);
        String forGold = s.coupon("1", "50", "10", new ArrayList<>(), new ArrayList<>());
        db.find("coupons", "couponId", forGold).put("card", Arrays.asList(record("cardId", gold)));
        s.giveCoupon(forGold);
        OpenOrderCardChargeActivity t = start(OpenOrderCardChargeActivity.class, new Intent());
        answer(t, open(t, "会员"), 102, "selData", s.vip());
        pickOn(t, open(t, "会员卡"), OpenCardListActivity.class, 0);
        type(t, R.id.edit_discount_sum, "100");
        pickOn(t, open(t, "优惠券"), OpenCouponListActivity.class, 0);
        // 100 typed, less the coupon's 10.
        assertEquals("应收：￥90.0", text(t, R.id.text_price));
        pickOn(t, open(t, "优惠券"), OpenCouponListActivity.class, 0);
        assertEquals("应收：￥90.0", text(t, R.id.text_price));
        type(t, R.id.edit_discount_sum, ".");
        assertEquals("应收：￥0.0", text(t, R.id.text_price));
        type(t, R.id.edit_discount_sum, "100");

        // The coupon goes with the card it was picked for, and with the member; so does its discount.
        CouponTest.row(t.findViewById(R.id.recyclerview5), 0).findViewById(R.id.rl_del).performClick();
        assertEquals("应收：￥100", text(t, R.id.text_price));
        pickOn(t, open(t, "会员卡"), OpenCardListActivity.class, 0);
        pickOn(t, open(t, "优惠券"), OpenCouponListActivity.class, 0);
        assertEquals("应收：￥90.0", text(t, R.id.text_price));
        answer(t, open(t, "会员"), 102, "selData", s.vip());
        assertEquals("应收：￥100", text(t, R.id.text_price));
    }

    /**
     * Each refusal names the next thing to give, in the order coupon, member, sellers. Once the
     * gift succeeds, the member's coupon list, read through the same call the app uses, starts
     * with 券10.
     */
    @Test
    public void aGiftCouponAsksForTheCouponThenTheMemberThenTheSellers() {
        Shop s = new Shop();
        String coupon = s.coupon("0", "", "10", new ArrayList<>(), new ArrayList<>());
        OpenOrderActivity entry = start(OpenOrderActivity.class);
        OpenOrderSendCouponActivity o = start(OpenOrderSendCouponActivity.class, open(entry, "赠送优惠券"));
        refused(o, "请选择要赠送的优惠券");
        CouponSelectBean.CouponSelectData shopCoupon = new CouponSelectBean.CouponSelectData();
        shopCoupon.setCouponId(coupon);
        shopCoupon.setName("券10");
        shopCoupon.setCouponCateId("0");
        shopCoupon.setDiscountSum("10");
        answer(o, open(o, "优惠券"), 106, "selData", shopCoupon);
        // The coupon handed back under code 106 is listed on the screen before the next refusal is
        // checked.
        await(() -> shows(o.findViewById(R.id.recyclerview6), "券10"));
        refused(o, "请选择会员");
        answer(o, open(o, "会员"), 102, "selData", s.vip());
        refused(o, "请选择销售人员");
        answer(o, open(o, "销售人员"), 104, "selList", s.clerks());
        click(o, "完成");
        awaitToast("优惠券赠送成功");
        assertEquals("券10", Api.getDefault().vip_coupon_list(SPHelper.getAppId(), "", (String) s.member.get("cuInfoId"), "1")
                .blockingFirst().getData().get(0).getName());
    }

    /**
     * The member starts with one coupon, shown with its name and 永久有效. Its manage button opens
     * CouponDetailActivity with that coupon. Ten more bring the member to 11, yet a refresh during
     * the next page's load leaves only the first 10 in the adapter.
     */
    @Test
    public void theMembersCouponsGivenAtTheTillOpenFromTheDetail() throws Exception {
        Shop s = new Shop();
        s.giveCoupon(s.coupon("0", "", "10", new ArrayList<>(), Arrays.asList(record("productId", s.mask))));
        VipDetailActivity detail = start(VipDetailActivity.class, new Intent().putExtra("cuInfoId", (String) s.member.get("cuInfoId")));
        await(() -> text(detail, R.id.text_name).equals("小红"));
        VipCouponListActivity a = start(VipCouponListActivity.class, open(detail, "优惠券"));
        assertEquals("小红的优惠券", text(a, R.id.text_title));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        await(() -> list.getChildCount() == 1);
        assertTrue(shows(list.getChildAt(0), "券10") && shows(list.getChildAt(0), "永久有效"));
        list.getChildAt(0).findViewById(R.id.rl_coupon_manage).performClick();
        Intent coupon = next(a);
        // The component names the screen the click started, so the test can check where it went.
        assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("券10", ((CouponSelectBean.CouponSelectData) coupon.getSerializableExtra("couponData")).getName());

        // A pull to refresh while the next page is on its way shows the first page alone.
        for (int i = 0; i < 10; i++) {
            s.giveCoupon(s.coupon("0", "", "5", new ArrayList<>(), new ArrayList<>()));
        }
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
