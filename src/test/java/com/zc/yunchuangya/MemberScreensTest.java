/*
 * Exercises the member screens against StandInServer. Each test seeds members and cards through
 * MemberTest's helpers or straight into server.store, starts a screen, and waits until its list or
 * toast shows the expected state. Results from other screens, such as a picked card, are fed back
 * with receiveResult instead of running those screens. What a screen would start is read with
 * next(). Each test begins with newShop(), so it works in a shop of its own.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static com.zc.yunchuangya.MemberTest.list;
import static com.zc.yunchuangya.MemberTest.member;
import static com.zc.yunchuangya.MemberTest.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.VipManageFilterDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/**
 * The member screens that use other areas' screens: the list with its filter and delete
 * (VipManageActivity), adding and editing (AddVipActivity), a member's cards (VipCardListActivity),
 * sending a link (VipContactsActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

    @Test
    public void listPagesFiltersAndDeletes() throws Exception {
        newShop();
        // Eleven members, one more than a page. The first three (i < 3) get "2" as the last
        // argument, and the phones run from 13900000200 to 13900000210.
        for (int i = 0; i < 11; i++) {
            save(null, "会员" + i, "1390000" + String.format("%04d", 200 + i), i < 3 ? "2" : "1");
        }
        // What the till's orders leave on a member.
        member("会员1").put("consumptionNum", "3");
        member("会员2").put("consumptionNum", "6");
        member("会员0").put("lastShoppingTime", "2001-01-01 10:00:00");
        member("会员1").put("lastShoppingTime", java.time.LocalDate.now().toString() + " 10:00:00");
        // Gives 会员2 a valid card k1, which the card filter below picks out.
        server.store.table("cuCards").add(Store.record("appId", SPHelper.getAppId(), "customerUserId",
                member("会员2").get("customerUserId"), "cuCardId", "c1", "cardId", "k1", "isValid", "1"));

        VipManageActivity a = start(VipManageActivity.class);
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 10);
        // A refresh pulled while page two loads must leave the first 10 rows.
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, list(a, R.id.recyclerview).getAdapter().getItemCount());
        list(a, R.id.recyclerview).scrollBy(0, 100000);
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 11);

        a.findViewById(R.id.text_filter).performClick();
        VipManageFilterDialog f = (VipManageFilterDialog) ShadowDialog.getLatestDialog();
        // The btn_sex_3 choice is expected to narrow the list to the three members saved with "2".
        f.findViewById(R.id.btn_sex_3).performClick();
        f.findViewById(R.id.btn_confirm).performClick();
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 3);

        a.findViewById(R.id.text_filter).performClick();
        VipManageFilterDialog f2 = (VipManageFilterDialog) ShadowDialog.getLatestDialog();
        ((EditText) f2.findViewById(R.id.edit_num_gt)).setText("2");
        ((EditText) f2.findViewById(R.id.edit_num_le)).setText("5");
        // The count filter is above 2 and at most 5. 会员1 with 3 passes and 会员2 with 6 does not,
        // leaving one row.
        f2.findViewById(R.id.btn_confirm).performClick();
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 1 && shows(list(a, R.id.recyclerview), "会员1"));

        a.findViewById(R.id.text_filter).performClick();
        VipManageFilterDialog f3 = (VipManageFilterDialog) ShadowDialog.getLatestDialog();
        f3.findViewById(R.id.btn_time_2).performClick();
        f3.findViewById(R.id.btn_confirm).performClick();
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 10);
        // 会员1 came today: no second page.
        await(() -> {
            // Each try scrolls back a little, then past the end to ask for another page, until the
            // all-loaded toast shows there is none. await idles between tries.
            list(a, R.id.recyclerview).scrollBy(0, -300);
            list(a, R.id.recyclerview).scrollBy(0, 100000);
            return "已加载全部数据".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(10, list(a, R.id.recyclerview).getAdapter().getItemCount());

        a.findViewById(R.id.text_filter).performClick();
        VipManageFilterDialog f4 = (VipManageFilterDialog) ShadowDialog.getLatestDialog();
        // Clicking the card field queues a card picker. receiveResult answers that Intent with
        // code 105 and card k1 instead of running the picker.
        f4.findViewById(R.id.text_card).performClick();
        CardSelectBean.CardSelectData card = new CardSelectBean.CardSelectData();
        card.setCardId("k1");
        card.setName("年卡");
        shadowOf(a).receiveResult(next(a), 105, new Intent().putExtra("selData", card));
        f4.findViewById(R.id.btn_confirm).performClick();
        // Only 会员2 holds k1, so one row is left.
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 1 && shows(list(a, R.id.recyclerview), "会员2"));

        // Pull to refresh drops the filter; a long press deletes.
        a.onResume();
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 10);
        RecyclerView r = list(a, R.id.recyclerview);
        // The first row is 会员10, the last one saved, so newer members come first.
        assertTrue(shows(r.getChildAt(0), "会员10"));
        // The long press asks for confirmation, and the positive button confirms the delete.
        r.getChildAt(0).findViewById(R.id.rl_vip_manage).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 会员9 is checked rather than 会员1 because shows matches substrings, and "会员1" would also
        // match "会员10". With 10 members left, all fit on the first page.
        await(() -> member("会员10") == null && shows(list(a, R.id.recyclerview), "会员9")
                && !shows(list(a, R.id.recyclerview), "会员10"));
        assertEquals(10, list(a, R.id.recyclerview).getAdapter().getItemCount());

        a.findViewById(R.id.image_more).performClick();
        // The more button opens a popup, and its layout_opt1 entry queues AddVipActivity with flag
        // "1".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_opt1).performClick();
        Intent add = next(a);
        assertEquals(AddVipActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("flag"));
    }

    @Test
    public void addChecksInputThenAddsAndEdits() {
        newShop();
        AddVipActivity a = start(AddVipActivity.class, new Intent().putExtra("flag", "1"));
        assertEquals("新增会员", text(a, R.id.text_title));
        // Each row holds a name, phone and password, plus the toast expected when saving with
        // them. Because the rows run in order, each one reaches the next check only after the
        // earlier fields pass. The 154 and 147 prefixes are refused while 159 passes, and a
        // 7-character password is refused.
        String[][] steps = {
                {"", "", "", "请输入姓名"},
                {"王小美", "", "", "请输入手机号码"},
                {"王小美", "15412345678", "", "请输入正确的手机号码"},
                {"王小美", "14712345678", "", "请输入正确的手机号码"},
                {"王小美", "15912345678", "", "请输入会员登录密码"},
                {"王小美", "15912345678", "1234567", "请输入8-16位会员登录密码"},
        };
        for (String[] s : steps) {
            type(a, R.id.edit_name, s[0]);
            type(a, R.id.edit_phone, s[1]);
            type(a, R.id.edit_pwd, s[2]);
            a.finish((View) null);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // The sex picker is a popup; choosing text_woman shows 女, and the member is stored with
        // sex "2".
        a.sex_select(null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_woman).performClick();
        assertEquals("女", text(a, R.id.text_sex));
        // The last row left the name and phone valid, so an 8-character password and a remark
        // complete the form.
        type(a, R.id.edit_pwd, "12345678");
        type(a, R.id.edit_remark, "敏感肌");
        a.finish((View) null);
        awaitToast("会员添加成功");
        assertTrue(a.isFinishing());
        assertEquals("2", member("王小美").get("sex"));
        assertEquals("敏感肌", member("王小美").get("remark"));

        // A second member with the same phone is refused with the failure toast.
        AddVipActivity dup = start(AddVipActivity.class, new Intent().putExtra("flag", "1"));
        type(dup, R.id.edit_name, "另一个");
        type(dup, R.id.edit_phone, "15912345678");
        type(dup, R.id.edit_pwd, "12345678");
        dup.finish((View) null);
        awaitToast("会员添加失败");

        // Fetches the saved member through vip_info so that the edit screen gets the VipDetailData
        // as the detail answer holds it.
        VipDetailBean.VipDetailData data = Api.getDefault().vip_info(SPHelper.getAppId(),
                String.valueOf(member("王小美").get("cuInfoId"))).blockingFirst().getData();
        // Flag "2" opens edit mode: the title changes, the password block is hidden, and the sex
        // is taken from the passed data.
        AddVipActivity e = start(AddVipActivity.class, new Intent().putExtra("flag", "2").putExtra("vipDetailBean", data));
        assertEquals("编辑会员", text(e, R.id.text_title));
        assertEquals(View.GONE, e.findViewById(R.id.layout_pwd).getVisibility());
        assertEquals("女", text(e, R.id.text_sex));
        type(e, R.id.edit_name, "王美美");
        e.finish((View) null);
        awaitToast("会员编辑成功");
        // The member is now found under the new name held in nickName, and sex is unchanged.
        assertEquals("王美美", member("王美美").get("nickName"));
        assertEquals("2", member("王美美").get("sex"));
    }

    @Test
    public void aMembersCardsShowTheirKindAndState() throws Exception {
        newShop();
        save(null, "王小美", "13912345678", "2");
        Object holder = member("王小美").get("customerUserId");
        // c1 is type 1 with 10 uses, valid for 30 days, and active.
        server.store.table("cuCards").add(Store.record("appId", SPHelper.getAppId(), "customerUserId", holder, "cuCardId", "c1",
                "name", "十次卡", "type", "1", "num", "10", "validityType", "2", "validityDays", "30", "isValid", "1", "cardCateId", "1", "headImg", ""));
        // c2 is type 2 with an 85 discount, validityType 1, and isValid "0".
        server.store.table("cuCards").add(Store.record("appId", SPHelper.getAppId(), "customerUserId", holder, "cuCardId", "c2",
                "name", "储值卡", "type", "2", "discount", "85", "validityType", "1", "isValid", "0", "cardCateId", "2", "headImg", ""));
        VipDetailBean.VipDetailData data = Api.getDefault().vip_info(SPHelper.getAppId(),
                String.valueOf(member("王小美").get("cuInfoId"))).blockingFirst().getData();

        VipCardListActivity a = start(VipCardListActivity.class, new Intent().putExtra("data", data));
        assertEquals("王小美的会员卡", text(a, R.id.text_title));
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 2);
        RecyclerView r = list(a, R.id.recyclerview);
        // Row 0 shows the use count and the 30-day validity, with both the charge button and the
        // status image hidden.
        assertTrue(shows(r.getChildAt(0), "服务次数：10") && shows(r.getChildAt(0), "开卡之日起30天有效"));
        assertEquals(View.GONE, r.getChildAt(0).findViewById(R.id.btn_charge).getVisibility());
        assertEquals(View.GONE, r.getChildAt(0).findViewById(R.id.image_coupon_status).getVisibility());
        // Row 1 shows the 85% discount and unlimited validity, with both the charge button and the
        // status image shown.
        assertTrue(shows(r.getChildAt(1), "全店默认折扣：85%") && shows(r.getChildAt(1), "永久有效"));
        assertEquals(View.VISIBLE, r.getChildAt(1).findViewById(R.id.btn_charge).getVisibility());
        assertEquals(View.VISIBLE, r.getChildAt(1).findViewById(R.id.image_coupon_status).getVisibility());
        // Clicking a card queues VipCardDetailActivity with that card's CardSelectData, here c2.
        r.getChildAt(1).findViewById(R.id.rl_card).performClick();
        Intent open = next(a);
        assertEquals(VipCardDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c2", ((CardSelectBean.CardSelectData) open.getSerializableExtra("cardSelectData")).getCuCardId());

        // A pull to refresh while the next page is on its way shows the first page alone.
        for (int i = 3; i <= 12; i++) {
            // Ten more cards bring the total to 12, more than one page of 10.
            server.store.table("cuCards").add(Store.record("appId", SPHelper.getAppId(), "customerUserId", holder, "cuCardId", "c" + i,
                    "name", "十次卡", "type", "1", "num", "10", "validityType", "1", "isValid", "1", "cardCateId", "1", "headImg", ""));
        }
        // r still refers to the list read above; after the refresh it holds only the first page.
        refreshWhileNextPageLoads(a.findViewById(R.id.recycler_swipe));
        assertEquals(10, r.getAdapter().getItemCount());
    }

    @Test
    public void aLinkGoesToThePickedMember() {
        newShop();
        save(null, "王小美", "13912345678", "2");
        // The link to send travels in the shareUrl extra.
        VipContactsActivity a = start(VipContactsActivity.class, new Intent().putExtra("shareUrl", "http://shop/card/1"));
        await(() -> list(a, R.id.recyclerview).getAdapter().getItemCount() == 1);
        // Picks the only member; finishing then copies the link to the clipboard and closes the
        // screen.
        list(a, R.id.recyclerview).getChildAt(0).findViewById(R.id.layout).performClick();
        a.finish((View) null);
        assertTrue(a.isFinishing());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://shop/card/1", cm.getText().toString());
        // and NimUIKit.startP2PSession was asked for member("王小美").get("accid"): check it as the
        // IM stand-in lets one see.
    }
}
