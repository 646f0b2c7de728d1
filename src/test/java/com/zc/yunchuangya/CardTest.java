/*
 * Drives the member-card screens under Robolectric: the five card forms and their checks, the card
 * list by category with its row actions, the card detail with share and edit, and the card pickers
 * used by the marketing tools and the new-member form. Most screen classes are looked up by name
 * through screen(), which throws an AssertionError when a class cannot be found. Cards are seeded
 * either through the app's own Api.card_add call or straight into server.store, and results are
 * read back from the store by card name through stored(). Rows are reached by forcing a layout,
 * tab pages by the ViewPager's fragment tag, and popup actions through the latest popup window.
 * Each test calls newShop first because every helper scopes its rows to SPHelper.getAppId().
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.Store.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ServiceDiscountEditDialog;
import com.zc.yunchuangya.view.ServiceNumberEditDialog;
import com.zc.yunchuangya.view.ServiceScoreEditDialog;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Member cards: adding and editing each type through the type dialog, the cards by category with
 * their row actions, the detail with its share and edit, picking cards and the cards sent to new
 * members. Most of these screens also hand picks to or open screens of other areas (coupons, the
 * till, banner links, staff); they are named here by their names, and a test whose screen is not
 * in the build yet is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Test
    public void aCardOfEachTypeIsAddedThroughTheTypeDialogAndEdited() throws Exception {
        newShop();
        // The service id returned here is what the picked services and the stored service lists
        // are checked against.
        String cut = service("洗剪吹", "88");
        // An existing type 1 card, so the counted-card tab already has one row before the new card
        // is added.
        card("{\"type\":\"1\",\"cardCateId\":\"1\",\"name\":\"旧卡\",\"price\":\"10\",\"isActive\":\"1\"}");
        // The controller is kept so that the list screen can be paused and resumed later on.
        ActivityController<Activity> c = Robolectric.buildActivity(screen("VipCardMangeActivity")).setup();
        Activity m = c.get();
        TabLayout tabs = m.findViewById(R.id.indicator);
        await(() -> tabs.getTabCount() == 5);
        // A plain half-second wait after the tabs appear, for loading that no count on the screen
        // marks.
        long loaded = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > loaded);
        // Tab order runs opposite to card type: tab index is 5 minus type, so type 5 is on tab 0
        // and type 1 on tab 4.
        assertEquals("积分卡", tabs.getTabAt(0).getText().toString());
        assertEquals("次卡", tabs.getTabAt(4).getText().toString());

        // Opens the type 1 form through the type dialog, which stays the latest dialog, so its
        // first row's label can be read.
        Activity a = form(m, 1);
        assertEquals("次卡 1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_type1)).getText().toString());
        assertEquals("新增次卡", text(a, R.id.text_title));
        // Save checks the name before the price: each click is refused until the next field is
        // filled.
        a.findViewById(R.id.btn_show_in_shop).performClick();
        assertEquals("请输入卡片名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_card_name, "洗剪吹10次卡");
        a.findViewById(R.id.btn_show_in_shop).performClick();
        assertEquals("请输入卡片售价", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_card_price, "699");

        // The services on the card, picked in ServiceSelectActivity, then counted.
        a.findViewById(R.id.text_add_service).performClick();
        Intent pick = next(a);
        assertEquals("2", pick.getStringExtra("flag"));
        shadowOf(a).receiveResult(pick, 100, new Intent().putExtra("selList", picked(cut, "洗剪吹")));
        RecyclerView services = a.findViewById(R.id.recyclerview1);
        // A newly picked service starts at a count of 1; two plus clicks in the count dialog make
        // 1 + 2 = 3.
        assertTrue(shows(row(services, 0), "服务次数：1次"));
        row(services, 0).findViewById(R.id.rl_edit).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        count.findViewById(R.id.rl_add).performClick();
        count.findViewById(R.id.rl_add).performClick();
        count.findViewById(R.id.btn_confirm).performClick();
        assertTrue(shows(row(services, 0), "服务次数：3次"));

        // The validity screen is started from the form's own intent, and its result code 103 is
        // then handed back to the form.
        a.findViewById(R.id.layout_validity_type).performClick();
        Intent valid = next(a);
        Activity v = start(ValidCardTypeSelectActivity.class, valid);
        // Validity type 2 with 365 days.
        v.findViewById(R.id.layout_type2).performClick();
        type(v, R.id.edit_days2, "365");
        v.findViewById(R.id.text_confirm).performClick();
        shadowOf(a).receiveResult(valid, 103, shadowOf(v).getResultIntent());
        assertEquals("开卡之日起365天有效", text(a, R.id.text_validity_type));

        // 展示到店铺 saves the card, closes the form and stores it as shown, with isActive "1".
        a.findViewById(R.id.btn_show_in_shop).performClick();
        awaitToast("卡片保存成功");
        assertTrue(a.isFinishing());
        Map<String, Object> stored = stored("洗剪吹10次卡");
        // Stored in order: type 1, category 1, price 699, validity type 2, 365 days and shown.
        assertEquals(Arrays.asList("1", "1", "699", "2", "365", "1"), Arrays.asList(stored.get("type"), stored.get("cardCateId"),
                stored.get("price"), stored.get("validityType"), stored.get("validityDays"), stored.get("isActive")));
        // Services are stored as serviceId and count pairs, here the one service with the count of
        // 3 set above.
        assertEquals(Arrays.asList(record("serviceId", cut, "num", "3")), stored.get("service"));

        // Back on the list, the tabs are built again at the new card's category.
        c.pause().resume();
        await(() -> !updating());
        RecyclerView counted = page(m, 4);
        await(() -> counted.getAdapter().getItemCount() == 2);
        // The new card follows the card seeded earlier, at row 1, and shows its price and shown
        // state.
        assertTrue(shows(row(counted, 1), "洗剪吹10次卡") && shows(row(counted, 1), "￥699") && shows(row(counted, 1), "已展示"));

        // Editing goes through the detail, which loads the whole card and opens its form.
        row(counted, 1).findViewById(R.id.rl_item_opt).performClick();
        popup().findViewById(R.id.text_edit).performClick();
        Intent detail = next(m);
        assertTrue(detail.getBooleanExtra("isOpt", false));
        Activity d = start(screen("VipCardDetailActivity"), detail);
        await(() -> d.isFinishing());
        Activity e = start(screen("AddVipCardType1Activity"), next(d));
        assertEquals("编辑次卡", text(e, R.id.text_title));
        assertEquals("洗剪吹10次卡", text(e, R.id.edit_card_name));
        assertEquals("开卡之日起365天有效", text(e, R.id.text_validity_type));
        assertTrue(shows(row(e.findViewById(R.id.recyclerview1), 0), "服务次数：3次"));
        type(e, R.id.edit_card_price, "799");
        // The toast is cleared so that awaitToast waits for this save rather than matching the
        // previous one.
        ShadowToast.reset();
        // Saving without 展示到店铺 stores the card as not shown, with isActive "0".
        e.findViewById(R.id.btn_save_only).performClick();
        awaitToast("卡片保存成功");
        assertEquals("799", stored("洗剪吹10次卡").get("price"));
        assertEquals("0", stored("洗剪吹10次卡").get("isActive"));
        // Still two cards for the shop, so editing updated the card instead of adding another.
        assertEquals(2, server.store.where("cards", k -> SPHelper.getAppId().equals(k.get("appId"))).size());

        // The other four types, each from its own entry of the dialog into its own category.
        String[][] others = {{"2", "新增充值卡", "储值500"}, {"3", "新增打折卡", "八折卡"}, {"4", "新增周期卡", "月卡"}, {"5", "新增积分卡", "积分卡"}};
        for (String[] t : others) {
            Activity f = form(m, Integer.parseInt(t[0]));
            assertEquals(t[1], text(f, R.id.text_title));
            type(f, R.id.edit_card_name, t[2]);
            type(f, R.id.edit_card_price, "500");
            // The extra figures each type needs before it will save: amount and discount for type
            // 2, a discount for type 3, points for type 5; the type 4 form saves with name and
            // price alone.
            if (t[0].equals("2")) {
                type(f, R.id.edit_discount_sum, "550");
                type(f, R.id.edit_discount, "90");
            } else if (t[0].equals("3")) {
                type(f, R.id.edit_discount, "80");
            } else if (t[0].equals("5")) {
                type(f, R.id.edit_integral_sum, "10");
            }
            // Cleared for the same reason as before: each pass must see its own save toast.
            ShadowToast.reset();
            f.findViewById(R.id.btn_show_in_shop).performClick();
            awaitToast("卡片保存成功");
            assertEquals(t[0], stored(t[2]).get("type"));
            assertEquals(t[0], stored(t[2]).get("cardCateId"));
        }
        assertEquals("550", stored("储值500").get("discountSum"));
        assertEquals("80", stored("八折卡").get("discount"));
        assertEquals("10", stored("积分卡").get("integralSum"));
    }

    @Test
    public void eachCardFormChecksItsFieldsAndItsServiceFigures() throws Exception {
        newShop();
        String cut = service("洗剪吹", "88");
        // Flag "1" opens the form for a new card.
        Activity two = start(screen("AddVipCardType2Activity"), new Intent().putExtra("flag", "1"));
        // Each step holds name, price, undiscounted amount, discount and the expected toast;
        // filling one more field each time shows the checks run amounts first, then price, then
        // discount.
        String[][] steps = {{"充值卡", "", "", "", "可打折和不可打折金额必须填写一种"}, {"充值卡", "", "300", "", "请输入卡片售价"},
                {"充值卡", "280", "300", "", "请输入商品折扣"}};
        for (String[] s : steps) {
            type(two, R.id.edit_card_name, s[0]);
            type(two, R.id.edit_card_price, s[1]);
            type(two, R.id.edit_undiscount_sum, s[2]);
            type(two, R.id.edit_discount, s[3]);
            two.findViewById(R.id.btn_save_only).performClick();
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }

        // A discount card needs a shop discount or a service's; a service's discount is at most 100.
        Activity three = start(screen("AddVipCardType3Activity"), new Intent().putExtra("flag", "1"));
        type(three, R.id.edit_card_name, "折扣卡");
        type(three, R.id.edit_card_price, "100");
        three.findViewById(R.id.btn_show_in_shop).performClick();
        assertEquals("两张折扣至少使用一种", ShadowToast.getTextOfLatestToast());
        three.findViewById(R.id.text_add_service).performClick();
        shadowOf(three).receiveResult(next(three), 100, new Intent().putExtra("selList", picked(cut, "洗剪吹")));
        RecyclerView discounts = three.findViewById(R.id.recyclerview1);
        // A newly picked service starts at a 0% discount; 85 typed in the dialog shows as 85% and
        // is stored as that service's num.
        assertTrue(shows(row(discounts, 0), "服务折扣：0%"));
        row(discounts, 0).findViewById(R.id.rl_edit).performClick();
        Dialog discount = ShadowDialog.getLatestDialog();
        ((TextView) discount.findViewById(R.id.edit_number)).setText("85");
        discount.findViewById(R.id.btn_confirm).performClick();
        assertTrue(shows(row(discounts, 0), "服务折扣：85%"));
        three.findViewById(R.id.btn_show_in_shop).performClick();
        awaitToast("卡片保存成功");
        assertEquals(Arrays.asList(record("serviceId", cut, "num", "85")), stored("折扣卡").get("discountService"));

        // A points card: the shop's spend for a point, or a service's.
        Activity five = start(screen("AddVipCardType5Activity"), new Intent().putExtra("flag", "1"));
        type(five, R.id.edit_card_name, "积分卡");
        // A price of "0" gets past the price check, since the refusal that follows concerns the
        // points.
        type(five, R.id.edit_card_price, "0");
        five.findViewById(R.id.btn_save_only).performClick();
        assertEquals("两种积分至少使用一种", ShadowToast.getTextOfLatestToast());
        five.findViewById(R.id.text_add_service).performClick();
        shadowOf(five).receiveResult(next(five), 100, new Intent().putExtra("selList", picked(cut, "洗剪吹")));
        RecyclerView points = five.findViewById(R.id.recyclerview1);
        row(points, 0).findViewById(R.id.rl_edit).performClick();
        Dialog score = ShadowDialog.getLatestDialog();
        ((TextView) score.findViewById(R.id.edit_number)).setText("20");
        score.findViewById(R.id.btn_confirm).performClick();
        // A spend of 20 typed in the score dialog shows as one point per 20 spent and is stored as
        // the service's num.
        assertTrue(shows(row(points, 0), "消费20元获得1分"));
        five.findViewById(R.id.btn_save_only).performClick();
        awaitToast("卡片保存成功");
        assertEquals(Arrays.asList(record("serviceId", cut, "num", "20")), stored("积分卡").get("integralService"));
    }

    @Test
    public void theValidityAndTheServiceFiguresAreCheckedBeforeTheyGoBack() {
        newShop();
        CardDetailBean.CardDetailData card = new CardDetailBean.CardDetailData();
        card.setValidityType("2");
        card.setValidityDays("30");
        // The screen opens on the card's current validity: type 2 marked, with its 30 days filled
        // in.
        Activity v = start(ValidCardTypeSelectActivity.class, new Intent().putExtra("cardData", card));
        assertEquals("30", text(v, R.id.edit_days2));
        assertEquals(View.VISIBLE, v.findViewById(R.id.image_sel2).getVisibility());
        // Days of a validity that runs out are a whole number above 0.
        v.findViewById(R.id.layout_type3).performClick();
        for (String days : new String[]{"", "0", "1.5"}) {
            type(v, R.id.edit_days3, days);
            v.findViewById(R.id.text_confirm).performClick();
            assertEquals("请输入有效天数", ShadowToast.getTextOfLatestToast());
            assertFalse(v.isFinishing());
        }
        type(v, R.id.edit_days3, "15");
        v.findViewById(R.id.text_confirm).performClick();
        // Accepted input finishes with result code 103 and hands back the type and days as
        // strings.
        assertEquals(103, shadowOf(v).getResultCode());
        assertEquals(Arrays.asList("3", "15"), Arrays.asList(shadowOf(v).getResultIntent().getStringExtra("selType"),
                shadowOf(v).getResultIntent().getStringExtra("selDay")));

        // A count never goes below 1 by its minus; a discount is at most 100; a spend must be given.
        ServiceNumberEditDialog count = new ServiceNumberEditDialog(v, "1", R.style.CustomDialog);
        count.show();
        count.findViewById(R.id.rl_reduce).performClick();
        assertEquals("1", ((TextView) count.findViewById(R.id.edit_number)).getText().toString());
        ServiceDiscountEditDialog discount = new ServiceDiscountEditDialog(v, "0", R.style.CustomDialog);
        String[] got = new String[1];
        discount.setOnNumberEditListener(n -> got[0] = n);
        discount.show();
        ((TextView) discount.findViewById(R.id.edit_number)).setText("100.5");
        discount.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入小于100的数值", ShadowToast.getTextOfLatestToast());
        ((TextView) discount.findViewById(R.id.edit_number)).setText("100");
        discount.findViewById(R.id.btn_confirm).performClick();
        assertEquals("100", got[0]);
        // An empty spend is refused and the dialog stays showing.
        ServiceScoreEditDialog score = new ServiceScoreEditDialog(v, "", R.style.CustomDialog);
        score.show();
        score.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入消费数值", ShadowToast.getTextOfLatestToast());
        assertTrue(score.isShowing());
    }

    @Test
    public void cardsOfACategoryAreShownOrHiddenSortedAndDeleted() throws Exception {
        newShop();
        // Three type 1 cards, all shown, so they all land on tab 4.
        for (String name : new String[]{"甲卡", "乙卡", "丙卡"}) {
            card("{\"type\":\"1\",\"cardCateId\":\"1\",\"name\":\"" + name + "\",\"price\":\"100\",\"isActive\":\"1\"}");
        }
        Activity m = start(screen("VipCardMangeActivity"));
        RecyclerView list = page(m, 4);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(shows(row(list, 0), "甲卡") && shows(row(list, 0), "销量：0"));

        // Show on a shown card hides it: the row reads 未展示 and the store has isActive "0".
        opt(list, 0, R.id.text_show);
        await(() -> shows(row(list, 0), "未展示"));
        assertEquals("0", stored("甲卡").get("isActive"));
        // The shop's version shows at most two cards: showing a third is refused and explained.
        server.store.find("shops", "appId", SPHelper.getAppId()).put("cardNum", "2");
        row(list, 0).findViewById(R.id.rl_item_opt).performClick();
        assertEquals("展示", ((TextView) popup().findViewById(R.id.text_show)).getText().toString());
        popup().findViewById(R.id.text_show).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ActiveNoticeDialog);
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.text_active_num), "会员卡：2"));
        assertEquals("0", stored("甲卡").get("isActive"));
        // So is a card form's 展示到店铺, on each of the five forms.
        int[][] fields = {{}, {R.id.edit_discount_sum, R.id.edit_discount}, {R.id.edit_discount}, {}, {R.id.edit_integral_sum}};
        for (int t = 1; t <= 5; t++) {
            Activity f = start(screen("AddVipCardType" + t + "Activity"), new Intent().putExtra("flag", "1"));
            type(f, R.id.edit_card_name, "丁卡" + t);
            type(f, R.id.edit_card_price, "100");
            for (int id : fields[t - 1]) {
                type(f, id, "90");
            }
            // The period card also needs a validity before saving, here type 1 with empty days.
            if (t == 4) {
                f.findViewById(R.id.layout_validity_type).performClick();
                shadowOf(f).receiveResult(next(f), 103, new Intent().putExtra("selType", "1").putExtra("selDay", ""));
            }
            // The previous dialog is kept, so the wait needs a new notice dialog rather than
            // matching an old one.
            Dialog shown = ShadowDialog.getLatestDialog();
            f.findViewById(R.id.btn_show_in_shop).performClick();
            await(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() instanceof ActiveNoticeDialog);
            // The refused show saves nothing.
            assertNull(stored("丁卡" + t));
        }

        // Order before is row 0 甲, 1 乙, 2 丙; sort_0 moves the third card to the top, giving 丙 甲 乙.
        opt(list, 2, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_0).performClick();
        await(() -> shows(row(list, 0), "丙卡"));
        // sort_1 moves a card up one place, which is refused for the top row.
        opt(list, 0, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_1).performClick();
        assertEquals("当前已置顶，无需前移", ShadowToast.getTextOfLatestToast());
        // sort_2 moves the top card down one place: 丙 甲 乙 becomes 甲 丙 乙.
        opt(list, 0, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_2).performClick();
        await(() -> shows(row(list, 0), "甲卡") && shows(row(list, 1), "丙卡") && shows(row(list, 2), "乙卡"));

        // Deleting row 1 after the confirm dialog removes 丙 from the list and the store.
        opt(list, 1, R.id.text_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertNull(stored("丙卡"));
        // A long press deletes too; the other categories hold none of these.
        row(list, 1).findViewById(R.id.rl_card).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // Tab 0 holds points cards, so none of these type 1 cards show there.
        assertEquals(0, page(m, 0).getAdapter().getItemCount());
    }

    @Test
    public void theDetailShowsTheStoredCardSharesItAndOpensItsForm() throws Exception {
        newShop();
        String cut = service("洗剪吹", "88");
        String dye = service("染发", "300");
        // A type 2 card stored with validity type 3, 90 days, one discounted service and one free
        // service.
        String id = card("{\"type\":\"2\",\"cardCateId\":\"2\",\"name\":\"储值1000\",\"price\":\"1000\",\"discountSum\":\"1100\","
                + "\"srcSum\":\"100\",\"discount\":\"90\",\"validityType\":\"3\",\"validityDays\":\"90\",\"isActive\":\"1\",\"presentation\":\"全店通用\","
                + "\"discountService\":[{\"serviceId\":\"" + dye + "\",\"num\":\"80\"}],\"freeService\":[{\"serviceId\":\"" + cut + "\",\"num\":\"2\"}]}");
        CardSelectBean.CardSelectData row = new CardSelectBean.CardSelectData();
        row.setCardId(id);
        Activity d = start(screen("VipCardDetailActivity"), new Intent().putExtra("cardSelectData", row));
        await(() -> "储值1000".equals(text(d, R.id.text_card_name)));
        assertEquals("￥1000", text(d, R.id.text_card_price));
        // Validity type 3 counts its days from the first use.
        assertEquals("首次使用起90天有效", text(d, R.id.text_card_validy_time));
        assertEquals("￥1100", text(d, R.id.text_discount_num));
        assertEquals("￥100", text(d, R.id.text_src_num));
        assertEquals("全店通用", text(d, R.id.text_remark));
        // A stored-value card's discounted services show among its services.
        RecyclerView discounts = d.findViewById(R.id.recyclerview4);
        assertTrue(shows(row(discounts, 0), "染发") && shows(row(discounts, 0), "服务折扣：80%"));
        assertEquals(View.GONE, d.findViewById(R.id.text_discount_service).getVisibility());
        RecyclerView free = d.findViewById(R.id.recyclerview3);
        assertTrue(shows(row(free, 0), "洗剪吹") && shows(row(free, 0), "服务次数：剩余2次"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_send).getVisibility());

        // Clicking a free-service row opens that service's detail with its ServiceSelectData.
        row(free, 0).performClick();
        assertEquals(cut, ((ServiceSelectBean.ServiceSelectData) next(d).getSerializableExtra("serviceData")).getServiceId());

        // Every share target receives a URL ending in the shop's app id and the card id.
        String url = "/h5/" + SPHelper.getAppId() + "/card/" + id;
        // Each share first opens the send popup; members go to VipContactsActivity, staff go to a
        // screen opened with flag "10", and QQ ends in a failure toast here.
        d.findViewById(R.id.btn_send).performClick();
        popup().findViewById(R.id.share_vip).performClick();
        Intent vip = next(d);
        assertEquals(VipContactsActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getStringExtra("shareUrl").endsWith(url));
        d.findViewById(R.id.btn_send).performClick();
        popup().findViewById(R.id.share_clerk).performClick();
        Intent clerk = next(d);
        assertEquals("10", clerk.getStringExtra("flag"));
        assertTrue(clerk.getStringExtra("shareUrl").endsWith(url));
        d.findViewById(R.id.btn_send).performClick();
        popup().findViewById(R.id.share_qq).performClick();
        awaitToast("分享失败");

        // Edit opens the type 2 form with flag "2", filled from the stored card, its services
        // included.
        d.findViewById(R.id.rl_edit).performClick();
        Intent edit = next(d);
        assertEquals(screen("AddVipCardType2Activity").getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("flag"));
        Activity f = start(screen("AddVipCardType2Activity"), edit);
        assertEquals("1100", text(f, R.id.edit_discount_sum));
        assertTrue(shows(row(f.findViewById(R.id.recyclerview1), 0), "服务折扣：80%"));
        assertTrue(shows(row(f.findViewById(R.id.recyclerview2), 0), "服务次数：2次"));
    }

    @Test
    public void cardsArePickedInTheMarketingToolsAndSentToNewMembers() throws Exception {
        newShop();
        // Two type 1 cards for tab 4 and one points card, whose id is kept for the second pick.
        card("{\"type\":\"1\",\"cardCateId\":\"1\",\"name\":\"年卡\",\"price\":\"999\",\"isActive\":\"1\"}");
        card("{\"type\":\"1\",\"cardCateId\":\"1\",\"name\":\"月卡\",\"price\":\"99\",\"isActive\":\"1\"}");
        String points = card("{\"type\":\"5\",\"cardCateId\":\"5\",\"name\":\"积分卡\",\"price\":\"0\",\"integralSum\":\"10\",\"isActive\":\"1\"}");

        Class<Activity> marketing = screen("MarketingToolActivity");
        MainActivity home = start(MainActivity.class);
        // Reached as a user would: the home entry opens the marketing tools, and their first row
        // opens VipSendActivity.
        entry(home, "营销工具").performClick();
        Activity tools = start(marketing, next(home));
        row(tools.findViewById(R.id.recyclerview), 0).performClick();
        Activity send = start(screen("VipSendActivity"), next(tools));
        RecyclerView gifts = send.findViewById(R.id.recyclerview);

        // One card at a time: a second tick replaces the first.
        send.findViewById(R.id.btn_add_card).performClick();
        Intent add = next(send);
        // The card picker is opened with flag "7".
        assertEquals("7", add.getStringExtra("flag"));
        Activity pick = start(screen("VipCardSelectActivity"), add);
        RecyclerView counted = page(pick, 4);
        await(() -> counted.getAdapter().getItemCount() == 2);
        row(counted, 0).findViewById(R.id.layout).performClick();
        // In this mode a second tick replaces the first: one pick remains, shown as type, name and
        // price.
        row(counted, 1).findViewById(R.id.layout).performClick();
        assertEquals(View.GONE, row(counted, 0).findViewById(R.id.tick).getVisibility());
        RecyclerView picks = pick.findViewById(R.id.rl_sel_info).findViewById(R.id.recyclerview);
        assertEquals(1, picks.getAdapter().getItemCount());
        assertTrue(shows(row(picks, 0), "次卡-月卡   ￥99"));
        // Ticking the picked card again unticks it, and the empty pick bar is hidden.
        row(counted, 1).findViewById(R.id.layout).performClick();
        assertEquals(View.GONE, pick.findViewById(R.id.rl_sel_info).getVisibility());
        row(counted, 0).findViewById(R.id.layout).performClick();
        pick.findViewById(R.id.btn_finish).performClick();
        // Finishing hands back result code 105.
        assertEquals(105, shadowOf(pick).getResultCode());
        shadowOf(send).receiveResult(add, 105, shadowOf(pick).getResultIntent());
        await(() -> gifts.getAdapter().getItemCount() == 1);
        assertTrue(shows(row(gifts, 0), "年卡") && shows(row(gifts, 0), "售价￥999"));
        // Sending the same result a second time is refused with a toast instead of adding a
        // duplicate.
        shadowOf(send).receiveResult(add, 105, shadowOf(pick).getResultIntent());
        awaitToast("已添加");

        // The second gift is built by hand with the fields the gift row shows.
        CardSelectBean.CardSelectData second = new CardSelectBean.CardSelectData();
        second.setCardId(points);
        second.setName("积分卡");
        second.setPrice("0");
        shadowOf(send).receiveResult(add, 105, new Intent().putExtra("selData", second));
        await(() -> gifts.getAdapter().getItemCount() == 2);
        // Moving row 1 up puts the points card first.
        opt(gifts, 1, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_1).performClick();
        await(() -> shows(row(gifts, 0), "积分卡"));

        // A new member gets the cards on the list.
        AddVipActivity vip = start(AddVipActivity.class, new Intent().putExtra("flag", "1"));
        await(() -> ((RecyclerView) vip.findViewById(R.id.recyclerview_card)).getAdapter().getItemCount() == 2);
        type(vip, R.id.edit_name, "王小美");
        type(vip, R.id.edit_phone, "15912345678");
        type(vip, R.id.edit_pwd, "12345678");
        vip.finish((View) null);
        awaitToast("会员添加成功");
        assertEquals(2, server.store.where("cuCards", k -> SPHelper.getAppId().equals(k.get("appId"))).size());

        // Deleting row 0, the points card, leaves only the first card.
        opt(gifts, 0, R.id.text_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> gifts.getAdapter().getItemCount() == 1 && shows(row(gifts, 0), "年卡"));
    }

    @Test
    public void severalCardsArePickedEachOnItsOwn() throws Exception {
        newShop();
        card("{\"type\":\"1\",\"cardCateId\":\"1\",\"name\":\"年卡\",\"price\":\"999\",\"isActive\":\"1\"}");
        card("{\"type\":\"1\",\"cardCateId\":\"1\",\"name\":\"月卡\",\"price\":\"99\",\"isActive\":\"1\"}");
        card("{\"type\":\"2\",\"cardCateId\":\"2\",\"name\":\"储值卡\",\"price\":\"500\",\"discountSum\":\"550\",\"srcSum\":\"0\",\"isActive\":\"1\"}");
        Class<Activity> picker = screen("VipCardSelectActivity");
        // The public static isCanMultiSelect is set to true before the picker starts.
        picker.getField("isCanMultiSelect").setBoolean(null, true);
        Activity pick = start(picker, new Intent().putExtra("flag", "5"));
        RecyclerView counted = page(pick, 4);
        await(() -> counted.getAdapter().getItemCount() == 2);
        // Two counted cards and the stored-value card on tab 3 give 3 picks; the stored-value pick
        // shows its discounted amount 550 and its undiscounted amount 0.
        row(counted, 0).findViewById(R.id.layout).performClick();
        row(counted, 1).findViewById(R.id.layout).performClick();
        RecyclerView stored = page(pick, 3);
        await(() -> stored.getAdapter().getItemCount() == 1);
        row(stored, 0).findViewById(R.id.layout).performClick();
        RecyclerView picks = pick.findViewById(R.id.rl_sel_info).findViewById(R.id.recyclerview);
        assertEquals(3, picks.getAdapter().getItemCount());
        assertTrue(shows(row(picks, 2), "储值卡  可打折：￥550  不可打折：￥0"));

        // Two cards of one category: dropping one keeps the other, here and in its list.
        row(counted, 1).findViewById(R.id.layout).performClick();
        assertEquals(2, picks.getAdapter().getItemCount());
        assertTrue(shows(row(picks, 0), "次卡-年卡"));
        assertEquals(View.VISIBLE, row(counted, 0).findViewById(R.id.tick).getVisibility());
        // Removing a pick from the bar also unticks it in its tab's list.
        row(picks, 0).findViewById(R.id.rl_del).performClick();
        assertEquals(1, picks.getAdapter().getItemCount());
        assertTrue(shows(row(picks, 0), "储值卡"));
        assertEquals(View.GONE, row(counted, 0).findViewById(R.id.tick).getVisibility());

        pick.findViewById(R.id.btn_finish).performClick();
        // Finishing in this mode hands back result code 102 with a selList.
        assertEquals(102, shadowOf(pick).getResultCode());
        List<?> back = (List<?>) shadowOf(pick).getResultIntent().getSerializableExtra("selList");
        assertEquals("储值卡", ((CardSelectBean.CardSelectData) back.get(0)).getName());
    }

    /** A screen of this area, by its name. */
    @SuppressWarnings("unchecked")
    private static Class<Activity> screen(String name) {
        // The name is taken under the com.zc.yunchuangya package; a class that cannot be found
        // ends the test with an AssertionError naming it.
        try {
            return (Class<Activity>) Class.forName("com.zc.yunchuangya." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    /** The home screen's entry of this name. */
    private static View entry(Activity home, String name) {
        // Only direct children of layout_entries are searched, for a TextView whose text equals
        // the name exactly.
        android.view.ViewGroup entries = home.findViewById(R.id.layout_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View v = entries.getChildAt(i);
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no home entry " + name);
    }

    /** Whether the card list is still to be built again (VipCardMangeActivity.ISUPDATE). */
    private static boolean updating() {
        try {
            // Reads the public static ISUPDATE by reflection, through the class that screen()
            // finds.
            return screen("VipCardMangeActivity").getField("ISUPDATE").getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The form of a card type, opened from the list's menu through the type dialog. */
    private static Activity form(Activity m, int type) {
        // The list menu's add entry opens the type dialog, whose five rows map to types 1 to 5, so
        // index type − 1 picks the row.
        m.findViewById(R.id.text_vip_card_opt).performClick();
        popup().findViewById(R.id.layout_add_vip_card).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        int[] rows = {R.id.layout_type1, R.id.layout_type2, R.id.layout_type3, R.id.layout_type4, R.id.layout_type5};
        types.findViewById(rows[type - 1]).performClick();
        Intent add = next(m);
        // Flag "1" marks a new card; the form class is chosen by appending the type number to the
        // name.
        assertEquals("1", add.getStringExtra("flag"));
        return start(screen("AddVipCardType" + type + "Activity"), add);
    }

    private static RequestBody json(String text) {
        // JSON request body for Api calls made straight from the test.
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    private static String service(String name, String price) {
        // Inserts a shown service for the current shop and returns the id the store gave it.
        return (String) server.store.insert("services", "serviceId", record("appId", SPHelper.getAppId(), "name", name,
                "price", price, "headImg", "", "isActive", "1")).get("serviceId");
    }

    /**
     * A one-service selList, in the form the service picker hands back.
     */
    private static ArrayList<ServiceSelectBean.ServiceSelectData> picked(String id, String name) {
        ServiceSelectBean.ServiceSelectData s = new ServiceSelectBean.ServiceSelectData();
        s.setServiceId(id);
        s.setName(name);
        return new ArrayList<>(Arrays.asList(s));
    }

    /** Adds a card through the stand-in; returns its id. */
    private static String card(String fields) {
        // Drops the leading "{" of fields and prepends the app id, so fields must be a JSON
        // object: {"type":"1"} becomes {"appId":"A","type":"1"} for app id A.
        String body = "{\"appId\":\"" + SPHelper.getAppId() + "\"," + fields.substring(1);
        // The call must succeed with code "200" before the new card is looked up.
        assertEquals("200", Api.getDefault().card_add(json(body)).blockingFirst().getCode());
        List<Map<String, Object>> all = server.store.where("cards", k -> SPHelper.getAppId().equals(k.get("appId")));
        // The last of the shop's cards is taken as the one just added.
        return (String) all.get(all.size() - 1).get("cardId");
    }

    private static Map<String, Object> stored(String name) {
        // The first card of the shop with this exact name, or null when none is stored, which lets
        // tests check that a save did not happen.
        return server.store.where("cards", k -> SPHelper.getAppId().equals(k.get("appId")) && name.equals(k.get("name")))
                .stream().findFirst().orElse(null);
    }

    /** Row i of a list, laid out as on the screen. */
    private static View row(RecyclerView list, int i) {
        // Forces a measure and layout 1080 wide and up to 8000 tall, so rows within that height
        // have view holders for their positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list of the tab page i of a screen with tabs. */
    private static RecyclerView page(Activity a, int i) {
        // Selecting the tab makes the ViewPager create that page's fragment.
        TabLayout tabs = a.findViewById(R.id.indicator);
        await(() -> tabs.getTabCount() > i);
        tabs.getTabAt(i).select();
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position; the wait ends once the fragment for i exists.
        await(() -> ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i) != null);
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i).getView().findViewById(R.id.recyclerview);
    }

    private static View popup() {
        // The content of the most recently shown PopupWindow, where the row and share menus are
        // expected to open.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the actions of row i and takes one. */
    private static void opt(RecyclerView list, int i, int action) {
        // Each row's options button opens a popup, and the action is clicked by its view id.
        row(list, i).findViewById(R.id.rl_item_opt).performClick();
        popup().findViewById(action).performClick();
    }
}
