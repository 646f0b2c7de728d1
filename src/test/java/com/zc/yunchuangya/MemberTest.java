/*
 * Exercises the member screens under Robolectric against the records in server.store. Members are
 * created through save, which sends the same vip_add body the add screen sends, and are then
 * reached the way a user reaches them: search by part of a name or phone, the detail screen, the
 * paged picker and the list's filter dialog. Two of the three tests call newShop first, so
 * SPHelper.getAppId, which every body and lookup here uses, points at a shop with no members.
 * Anything loaded in the background is waited for with await before it is asserted.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.VipManageFilterDialog;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Members: adding and editing (the call AddVipActivity makes), search, detail, picking, the list's filter. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /** Adds or edits a member with the body AddVipActivity sends. */
    static BaseBean save(String cuInfoId, String name, String phone, String sex) {
        // Leaving cuInfoId out makes the call an add; giving a member's cuInfoId makes it an edit.
        // Values are placed in the JSON as they are, with no escaping, so they must not hold a
        // double quote or a backslash.
        String body = "{" + (cuInfoId == null ? "" : "\"cuInfoId\":\"" + cuInfoId + "\",") + "\"appId\":\"" + SPHelper.getAppId()
                + "\",\"nickName\":\"" + name + "\",\"loginName\":\"" + phone + "\",\"phone\":\"" + phone
                + "\",\"password\":\"12345678\",\"sex\":\"" + sex + "\",\"birthday\":\"1990-05-07\",\"remark\":\"敏感肌\",\"card\":[],\"coupon\":[]}";
        // blockingFirst waits on the calling thread for the first answer, so the record is stored
        // by the time save returns.
        return Api.getDefault().vip_add(RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst();
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** A member of the current shop, by name. */
    static Map<String, Object> member(String name) {
        // Takes the first customer with this nickName in the current shop, or null when there is
        // none; calling equals on name still works for records that have no nickName.
        return server.store.where("customers", c -> name.equals(c.get("nickName")) && SPHelper.getAppId().equals(c.get("appId")))
                .stream().findFirst().orElse(null);
    }

    static void search(Activity a, String key) {
        EditText edit = a.findViewById(R.id.edit_search_key);
        edit.setText(key);
        // The search is started by the keyboard's search action, so the text has to be set before
        // the action fires.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void addedMemberIsFoundByNameOrPhoneAndShowsItsDetailAndEdit() {
        newShop();
        assertEquals("200", save(null, "王小美", "13912345678", "2").getCode());
        // The phone is already used in this shop, so the second add is refused with 409 even
        // though the name is different.
        assertEquals("409", save(null, "另一个", "13912345678", "1").getCode());
        save(null, "李四", "13700001111", "1");

        VipSearchActivity a = start(VipSearchActivity.class);
        // "小美" is only part of "王小美", so the search matches on part of a name; only one row may
        // come back.
        search(a, "小美");
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 1 && shows(list(a, R.id.recyclerview), "王小美"));
        // "137000" is the start of 李四's phone, so the search also matches on part of a phone
        // number.
        search(a, "137000");
        await(() -> shows(list(a, R.id.recyclerview), "李四"));
        assertEquals(1, list(a, R.id.recyclerview).getAdapter().getItemCount());
        search(a, "1391234");
        await(() -> shows(list(a, R.id.recyclerview), "王小美"));

        list(a, R.id.recyclerview).getChildAt(0).findViewById(R.id.rl_vip_manage).performClick();
        Intent open = next(a);
        assertEquals(VipDetailActivity.class.getName(), open.getComponent().getClassName());
        Map<String, Object> member = member("王小美");
        // One valid and one invalid card are stored before the detail screen is built, so its
        // first load counts 2 cards, 1 of them usable.
        server.store.table("cuCards").add(Store.record("appId", SPHelper.getAppId(), "customerUserId", member.get("customerUserId"),
                "cuCardId", "c1", "name", "年卡", "isValid", "1"));
        server.store.table("cuCards").add(Store.record("appId", SPHelper.getAppId(), "customerUserId", member.get("customerUserId"),
                "cuCardId", "c2", "name", "旧卡", "isValid", "0"));

        ActivityController<VipDetailActivity> c = Robolectric.buildActivity(VipDetailActivity.class, open).setup();
        VipDetailActivity d = c.get();
        await(() -> text(d, R.id.text_name).equals("王小美"));
        assertEquals("13912345678", text(d, R.id.text_phone));
        // The sex "2" sent by save is shown as 女.
        assertEquals("女", text(d, R.id.text_sex));
        assertEquals("1990-05-07", text(d, R.id.text_birthday));
        assertEquals("会员卡：2张（可用1张）", text(d, R.id.text_card_num));
        assertEquals("优惠券：0张（可用0张）", text(d, R.id.text_coupon_num));

        // An edit (with the member's cuInfoId) shows when the detail comes back.
        assertEquals("200", save(String.valueOf(member.get("cuInfoId")), "王美美", "13912345678", "2").getCode());
        // Pausing and then resuming makes the detail load again, so the edited name only appears
        // after this.
        c.pause().resume();
        await(() -> text(d, R.id.text_name).equals("王美美"));
    }

    @Test
    public void pickingAMemberHandsOneBack() {
        newShop();
        for (int i = 0; i < 11; i++) {
            // Phones run from 13900000100 to 13900000110. For example, i = 9 gives "1390000" +
            // "0109".
            save(null, "会员" + i, "1390000" + String.format("%04d", 100 + i), "1");
        }
        // The flag is static, so it keeps its value between tests and is set here before the
        // screen is started.
        VipSelectActivity.isCanMultiSelect = false;
        VipSelectActivity a = start(VipSelectActivity.class, new Intent().putExtra("flag", "6"));
        // The first page shows 10 of the 11 members.
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 10);
        // Finishing with nothing picked only shows a toast.
        a.finish(null);
        assertEquals("请选择会员", ShadowToast.getTextOfLatestToast());
        list(a, R.id.recyclerview).getChildAt(0).findViewById(R.id.layout).performClick();
        list(a, R.id.recyclerview).getChildAt(1).findViewById(R.id.layout).performClick();
        // One at a time: the second pick replaces the first.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sel_info).getVisibility());
        // The second pick replaces the first, and in this list's order row 1 holds 会员9, shown with
        // its phone.
        await(() -> list(a, R.id.recyclerview_sel).getAdapter().getItemCount() == 1
                && shows(list(a, R.id.recyclerview_sel), "会员9    13900000109"));
        // The next page comes at the end of the list.
        list(a, R.id.recyclerview).scrollBy(0, 100000);
        // Scrolling to the end loads the next page, which holds the 11th member.
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 11);

        a.finish(null);
        // The picked member comes back with code 102, under "selData".
        assertEquals(102, shadowOf(a).getResultCode());
        VipSelectBean.VipSelectData sel = (VipSelectBean.VipSelectData) shadowOf(a).getResultIntent().getSerializableExtra("selData");
        assertEquals("会员9", sel.getNickName());
        assertEquals(member("会员9").get("cuInfoId"), sel.getCuInfoId());
    }

    @Test
    public void filterDialogReadsBackWhatWasChosen() {
        VipSearchActivity host = start(VipSearchActivity.class);
        // The dialog is tied to a running activity so it can be shown and can open its own months
        // dialog.
        VipManageFilterDialog f = new VipManageFilterDialog(host, R.style.CustomDialog);
        String[] got = new String[5];
        int[] cardAsked = {0};
        f.setOnCardSelectListener(() -> cardAsked[0]++);
        // The listener gets sex, months away, the upper visit count, the lower visit count and the
        // card, in that order. This is why the expected array has "5" before "2".
        f.setOnVipFilterListener((sex, last, le, gt, card) -> {
            got[0] = sex;
            got[1] = last;
            got[2] = le;
            got[3] = gt;
            got[4] = card == null ? null : card.getCardId();
        });
        f.show();
        f.findViewById(R.id.btn_sex_3).performClick();
        // The custom months button opens a second dialog that asks for the number. Confirming it
        // empty shows a toast, and confirming "6" relabels the button "6个月".
        f.findViewById(R.id.btn_time_4).performClick();
        Dialog months = ShadowDialog.getLatestDialog();
        months.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入未到店月数", ShadowToast.getTextOfLatestToast());
        ((EditText) months.findViewById(R.id.edit_number)).setText("6");
        months.findViewById(R.id.btn_confirm).performClick();
        assertEquals("6个月", ((android.widget.TextView) f.findViewById(R.id.btn_time_4)).getText().toString());
        ((EditText) f.findViewById(R.id.edit_num_gt)).setText("2");
        ((EditText) f.findViewById(R.id.edit_num_le)).setText("5");
        // Tapping the card field only asks the host to pick a card. The choice is handed back
        // through setCardInfo.
        f.findViewById(R.id.text_card).performClick();
        assertEquals(1, cardAsked[0]);
        CardSelectBean.CardSelectData card = new CardSelectBean.CardSelectData();
        card.setCardId("k7");
        card.setName("年卡");
        f.setCardInfo(card);
        assertEquals("年卡", ((android.widget.TextView) f.findViewById(R.id.text_card)).getText().toString());
        f.findViewById(R.id.btn_confirm).performClick();
        assertArrayEquals(new String[]{"2", "6", "5", "2", "k7"}, got);
        assertFalse(f.isShowing());

        f.show();
        // Reset clears every choice, so confirm then reports empty strings and no card.
        f.findViewById(R.id.btn_reset).performClick();
        f.findViewById(R.id.btn_confirm).performClick();
        assertArrayEquals(new String[]{"", "", "", "", null}, got);
    }
}
