/*
 * Drives the service screens under Robolectric against the records in server.store: categories,
 * adding a service with its photo, the tabbed list and its row actions, the detail, and the
 * service picker. Most screens are loaded by name through screen, which fails with an
 * AssertionError when no class of that name loads. Test data is made with cate and service, which
 * call the API directly and look up the new id in the store by name. row, page, popupView, opt and
 * confirm reach the views a user would tap. Each test except the helpers starts with newShop, so
 * records from other tests stay out of the lookups.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Services: categories, adding and editing, the list by category with its row actions, the detail,
 * picking services for another screen. Most of these screens need classes of other areas (the IM
 * screens, the photo picker and cropper, the screens a pick goes back to); they are named here by
 * their names, and a test whose screen is not in the build yet is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void categoriesAreAddedRenamedAndDeletedWithTheirCounts() {
        newShop();
        Activity m = start(screen("ServiceManageActivity"));
        // The options button opens a popup, and its classify entry starts the category list.
        m.findViewById(R.id.text_service_opt).performClick();
        popupView(R.id.layout_classify).performClick();
        // next(m) is the intent the popup entry started, and building the list from it keeps that
        // intent's extras.
        Activity list = start(screen("ServiceClassifyActivity"), next(m));
        list.findViewById(R.id.layout_add_group).performClick();
        Intent add = next(list);
        Activity form = start(screen("AddServiceClassifyActivity"), add);
        assertEquals("新增服务分类", text(form, R.id.text_title));
        // Saving with no name shows a toast and stores nothing.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_cate_name, "美发");
        form.findViewById(R.id.btn_save).performClick();
        awaitToast("分类添加成功");
        // On success the form sets result 100 and finishes.
        assertEquals(100, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        // The form was started apart from the list, so the test hands the form's result back to
        // the list by hand. Result 100 makes the list load again.
        shadowOf(list).receiveResult(add, 100, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(shows(row(rows, 0), "美发") && shows(row(rows, 0), "包含了0个服务"));
        // The new category's id is read from the store so a service can be filed under it, which
        // turns the count from 0 into 1 once the list loads again.
        String hair = (String) stored("serviceCates", "美发").get("serviceCateId");
        service(hair, "洗剪吹", "88", "1");

        row(rows, 0).findViewById(R.id.image_edit).performClick();
        Intent edit = next(list);
        form = start(screen("AddServiceClassifyActivity"), edit);
        assertEquals("编辑服务分类", text(form, R.id.text_title));
        assertEquals("美发", text(form, R.id.edit_cate_name));
        type(form, R.id.edit_cate_name, "美发护理");
        form.findViewById(R.id.btn_save).performClick();
        awaitToast("分类修改成功");
        shadowOf(list).receiveResult(edit, 100, null);
        await(() -> shows(row(rows, 0), "美发护理"));
        assertTrue(shows(row(rows, 0), "包含了1个服务"));
        // Renaming a category also changes the category name stored on its services.
        assertEquals("美发护理", stored("services", "洗剪吹").get("serviceCateName"));

        // A category that holds services stays; an empty one goes.
        assertEquals("409", Api.getDefault().service_cate_del(SPHelper.getAppId(), hair).blockingFirst().getCode());
        cate("美甲");
        // The edit intent is used again only to hand the list another 100, so it loads and shows
        // the new category.
        shadowOf(list).receiveResult(edit, 100, null);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // Row 1 is the empty 美甲 category, so its delete goes through once the dialog is confirmed.
        row(rows, 1).findViewById(R.id.image_del).performClick();
        confirm();
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(stored("serviceCates", "美甲"));
    }

    @Test
    public void aServiceIsAddedWithItsPhotoThenEdited() throws Exception {
        newShop();
        cate("美发");
        // flag "1" opens the form for a new service.
        Activity a = start(screen("AddServiceActivity"), new Intent().putExtra("flag", "1"));
        assertEquals("新增服务", text(a, R.id.text_title));
        // Each save attempt shows a toast for the first missing field. The fields are checked in
        // order: category, name, price, photo.
        a.findViewById(R.id.btn_show).performClick();
        assertEquals("请选择服务分类", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.layout_select_classify).performClick();
        Intent pick = next(a);
        Activity cates = start(screen("ServiceClassifySelectActivity"), pick);
        RecyclerView rows = cates.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // Tapping a category row sets result 100 with the choice. The test then passes that result
        // to the form, as the system would.
        row(rows, 0).performClick();
        assertEquals(100, shadowOf(cates).getResultCode());
        shadowOf(a).receiveResult(pick, 100, shadowOf(cates).getResultIntent());
        assertEquals("美发", text(a, R.id.text_classify_name));

        a.findViewById(R.id.btn_show).performClick();
        assertEquals("请输入服务名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_service_name, "洗剪吹");
        a.findViewById(R.id.btn_show).performClick();
        assertEquals("请输入服务价格", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_service_pay, "88");
        a.findViewById(R.id.btn_show).performClick();
        assertEquals("请选择一张服务图片", ShadowToast.getTextOfLatestToast());

        // The photo: asked for the storage, picked, cropped, uploaded.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        a.findViewById(R.id.image_add1).performClick();
        Intent picker = next(a);
        File photo = File.createTempFile("photo", ".png");
        // A real 60×60 PNG is written so the crop and upload steps have an image they can decode.
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picker's answer lists paths under "select_result". The form then starts the cropper
        // with the first path under "PHOTO_PATH".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = next(a);
        assertEquals(photo.getPath(), crop.getStringExtra("PHOTO_PATH"));
        // The cropped path coming back under "path" leads to the upload, and the toast shows the
        // upload has finished.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        awaitToast("图片上传成功");

        type(a, R.id.edit_service_desc, "含洗发和造型");
        // btn_show saves the service as shown (isActive "1"). The edit below saves with btn_save,
        // which stores "0".
        a.findViewById(R.id.btn_show).performClick();
        awaitToast("服务保存成功");
        assertTrue(a.isFinishing());
        Map<String, Object> saved = stored("services", "洗剪吹");
        assertEquals("88", saved.get("price"));
        assertEquals("1", saved.get("isActive"));
        assertEquals("美发", saved.get("serviceCateName"));
        assertEquals("含洗发和造型", saved.get("presentation"));
        assertFalse(String.valueOf(saved.get("headImg")).isEmpty());

        // The list shows it; its edit keeps the service and saves it hidden.
        ServiceManageActivity.ISUPDATE = false;
        Activity m = start(screen("ServiceManageActivity"));
        RecyclerView all = page(m, 0);
        await(() -> all.getAdapter().getItemCount() == 1);
        row(all, 0).findViewById(R.id.rl_item_opt).performClick();
        popupView(R.id.text_edit).performClick();
        Intent[] edit = new Intent[1];
        // The edit screen is started only after the popup action has been handled, so next(m) is
        // checked again until it gives an intent. The array carries that intent out of the lambda.
        await(() -> (edit[0] = next(m)) != null);
        Activity e = start(screen("AddServiceActivity"), edit[0]);
        assertEquals("编辑服务", text(e, R.id.text_title));
        assertEquals("洗剪吹", text(e, R.id.edit_service_name));
        assertEquals("美发", text(e, R.id.text_classify_name));
        type(e, R.id.edit_service_pay, "98");
        e.findViewById(R.id.btn_save).performClick();
        await(() -> "98".equals(stored("services", "洗剪吹").get("price")));
        // The edit changes the one stored record and adds no second one.
        assertEquals(1, server.store.where("services", x -> SPHelper.getAppId().equals(x.get("appId"))).size());
        assertEquals("0", stored("services", "洗剪吹").get("isActive"));
        await(e::isFinishing);
    }

    @Test
    public void servicesByCategoryAreShownHiddenSortedAndDeleted() {
        newShop();
        String hair = cate("美发");
        String nail = cate("美甲");
        service(hair, "洗剪吹", "88", "1");
        service(hair, "烫发", "298", "1");
        service(nail, "美甲", "120", "0");
        Activity m = start(screen("ServiceManageActivity"));
        RecyclerView all = page(m, 0);
        await(() -> all.getAdapter().getItemCount() == 3);
        TabLayout tabs = m.findViewById(R.id.indicator);
        // The first tab covers all services, followed by one tab for each category in the order
        // the categories were made.
        assertEquals(Arrays.asList("全部", "美发", "美甲"), Arrays.asList(String.valueOf(tabs.getTabAt(0).getText()),
                String.valueOf(tabs.getTabAt(1).getText()), String.valueOf(tabs.getTabAt(2).getText())));
        // The price is shown after "￥", and isActive "1" shows as 已展示 while "0" shows as 未展示.
        assertTrue(shows(row(all, 0), "洗剪吹") && shows(row(all, 0), "￥88") && shows(row(all, 0), "已展示"));
        assertTrue(shows(row(all, 2), "未展示"));
        row(all, 0).performClick();
        assertEquals(ServiceDetailActivity.class.getName(), next(m).getComponent().getClassName());

        RecyclerView hairList = page(m, 1);
        await(() -> hairList.getAdapter().getItemCount() == 2);
        // The show action turns isActive from "1" to "0" in the store and in the row.
        opt(hairList, 0, R.id.text_show);
        await(() -> "0".equals(stored("services", "洗剪吹").get("isActive")));
        await(() -> shows(row(hairList, 0), "未展示"));

        opt(hairList, 1, R.id.text_sort);
        // layout_sort_1 moves a row up by one, so 烫发 moves from row 1 to row 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_1).performClick();
        await(() -> shows(row(hairList, 0), "烫发"));
        opt(hairList, 0, R.id.text_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_1).performClick();
        // Moving the top row up only shows a toast.
        assertEquals("当前已置顶，无需前移", ShadowToast.getTextOfLatestToast());
        opt(hairList, 0, R.id.text_sort);
        // layout_sort_3 on the top row puts 洗剪吹 back in first place.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_sort_3).performClick();
        await(() -> shows(row(hairList, 0), "洗剪吹"));

        // After the re-sort, row 1 is 烫发, and it is removed once the dialog is confirmed.
        opt(hairList, 1, R.id.text_del);
        confirm();
        await(() -> hairList.getAdapter().getItemCount() == 1);
        assertNull(stored("services", "烫发"));
        // Selecting the first tab again makes its list load once more. The returned list is the
        // same view held in all, so the return value is not kept.
        page(m, 0);
        await(() -> all.getAdapter().getItemCount() == 2);
    }

    @Test
    public void showingMoreServicesThanTheShopMayIsRefused() {
        // newShop returns the shop's record, and totalNum "1" allows this shop one shown service.
        newShop().put("totalNum", "1");
        String hair = cate("美发");
        service(hair, "洗剪吹", "88", "1");
        service(hair, "烫发", "298", "0");
        // 洗剪吹 is already shown, so adding another shown service is answered with 513 and the limit
        // in baseData, and nothing is stored.
        ActiveBaseBean answer = Api.getDefault().service_add(json("{\"appId\":\"" + SPHelper.getAppId()
                + "\",\"serviceCateId\":\"" + hair + "\",\"name\":\"染发\",\"price\":\"398\",\"isActive\":\"1\"}")).blockingFirst();
        assertEquals("513", answer.getCode());
        assertEquals("1", answer.getBaseData().getTotalNum());
        assertNull(stored("services", "染发"));

        Activity m = start(screen("ServiceManageActivity"));
        RecyclerView all = page(m, 0);
        await(() -> all.getAdapter().getItemCount() == 2);
        // Showing the hidden row 1 (烫发) hits the same limit. The answer arrives in the background,
        // so the test waits for the notice dialog, and the service stays hidden.
        opt(all, 1, R.id.text_show);
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("ActiveNoticeDialog"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", stored("services", "烫发").get("isActive"));
    }

    @Test
    public void theDetailShowsTheStoredService() {
        newShop();
        String id = service(cate("美发"), "洗剪吹", "88", "1");
        ServiceSelectBean.ServiceSelectData onCard = new ServiceSelectBean.ServiceSelectData();
        onCard.setServiceId(id);
        // Only the id is given. Name, price and the category 美发 on screen all come from what the
        // screen loads for that id.
        onCard.setServiceCateName("");
        ServiceDetailActivity a = start(ServiceDetailActivity.class, new Intent().putExtra("serviceData", onCard));
        await(() -> text(a, R.id.text_service_name).equals("洗剪吹"));
        assertEquals("￥88", text(a, R.id.text_service_price));
        assertEquals("美发", text(a, R.id.text_classify_name));
        assertEquals("已售：0", text(a, R.id.text_service_sales));
        assertEquals("已展示", text(a, R.id.text_show_info));
        // The description is the fixed one that service stores.
        assertEquals("含洗发和造型", text(a, R.id.text_service_desc));

        // sold once at the till
        MemberTest.save(null, "小红", "13911112222", "2");
        // An order with one line for this service raises its sales count, and a newly started
        // detail shows 已售：1.
        assertEquals("200", Api.getDefault().open_order(RequestBody.create(MediaType.parse("application/json"), "{\"appId\":\""
                + SPHelper.getAppId() + "\",\"type\":\"1\",\"customerUserId\":\"" + MemberTest.member("小红").get("cuInfoId")
                + "\",\"service\":[{\"goodsId\":\"" + id + "\",\"paid\":\"88\"}],\"price\":\"88\",\"paid\":\"88\"}")).blockingFirst().getCode());
        ServiceDetailActivity sold = start(ServiceDetailActivity.class, new Intent().putExtra("serviceData", onCard));
        await(() -> text(sold, R.id.text_service_sales).equals("已售：1"));

        Api.getDefault().service_del(SPHelper.getAppId(), id).blockingFirst();
        start(ServiceDetailActivity.class, new Intent().putExtra("serviceData", onCard));
        // Once the service is deleted, opening its detail shows the toast 服务不存在.
        awaitToast("服务不存在");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedServicesGoBackToTheCaller() throws Exception {
        newShop();
        String hair = cate("美发");
        service(hair, "洗剪吹", "88", "1");
        service(hair, "烫发", "298", "1");
        service(cate("美甲"), "美甲", "120", "1");
        Class<Activity> picker = screen("ServiceSelectActivity");
        // The picker is loaded by name, so its public static isCanMultiSelect field is set through
        // reflection. Being static, it carries over to later tests.
        picker.getField("isCanMultiSelect").setBoolean(null, true);
        Activity a = start(picker, new Intent().putExtra("flag", "2"));
        RecyclerView hairGrid = page(a, 0);
        await(() -> hairGrid.getAdapter().getItemCount() == 2);
        row(hairGrid, 0).findViewById(R.id.layout).performClick();
        row(hairGrid, 1).findViewById(R.id.layout).performClick();
        // Tapping a tile toggles it. Two picks give a count of 2, and tapping the second one again
        // brings the count back to 1.
        assertEquals("2", text(a, R.id.text_sel_num));
        row(hairGrid, 1).findViewById(R.id.layout).performClick();
        assertEquals("1", text(a, R.id.text_sel_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_opt).getVisibility());
        RecyclerView nailGrid = page(a, 1);
        await(() -> nailGrid.getAdapter().getItemCount() == 1);
        row(nailGrid, 0).findViewById(R.id.layout).performClick();
        // Picks are kept across tabs, so adding 美甲 on the second tab makes the count 2.
        assertEquals("2", text(a, R.id.text_sel_num));

        // rl_circle opens the panel that lists what has been picked. Its row 1 is the 美甲 pick,
        // shown with its price.
        a.findViewById(R.id.rl_circle).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sel_info).getVisibility());
        RecyclerView picks = a.findViewById(R.id.rl_sel_info).findViewById(R.id.recyclerview);
        assertTrue(shows(row(picks, 1), "美甲：    ￥120"));
        row(picks, 1).findViewById(R.id.rl_del).performClick();
        assertEquals(1, picks.getAdapter().getItemCount());
        // Removing a pick in the panel also clears that tile's tick in the grid.
        assertEquals(View.GONE, row(nailGrid, 0).findViewById(R.id.tick).getVisibility());

        a.findViewById(R.id.layout_opt).performClick();
        // With flag "2", confirm returns 100 and the picks as a list under "selList".
        assertEquals(100, shadowOf(a).getResultCode());
        List<ServiceSelectBean.ServiceSelectData> back =
                (List<ServiceSelectBean.ServiceSelectData>) shadowOf(a).getResultIntent().getSerializableExtra("selList");
        assertEquals(1, back.size());
        assertEquals("洗剪吹", back.get(0).getName());
        assertEquals("88", back.get(0).getPrice());
    }

    @Test
    public void eachCallerGetsItsPickAsItReadsIt() throws Exception {
        newShop();
        String hair = cate("美发");
        service(hair, "洗剪吹", "88", "1");
        service(hair, "烫发", "298", "1");
        Class<Activity> picker = screen("ServiceSelectActivity");
        picker.getField("isCanMultiSelect").setBoolean(null, true);
        Activity cards = start(picker, new Intent().putExtra("flag", "3"));
        RecyclerView grid = page(cards, 0);
        await(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).findViewById(R.id.layout).performClick();
        cards.findViewById(R.id.layout_opt).performClick();
        // With flag "3", confirm returns 101 and the picks still come as a list under "selList".
        assertEquals(101, shadowOf(cards).getResultCode());
        assertEquals(1, ((List<?>) shadowOf(cards).getResultIntent().getSerializableExtra("selList")).size());

        // A banner links one service: a new pick replaces the one before.
        picker.getField("isCanMultiSelect").setBoolean(null, false);
        Activity link = start(picker, new Intent().putExtra("flag", "6"));
        RecyclerView one = page(link, 0);
        await(() -> one.getAdapter().getItemCount() == 2);
        row(one, 0).findViewById(R.id.layout).performClick();
        row(one, 1).findViewById(R.id.layout).performClick();
        assertEquals("1", text(link, R.id.text_sel_num));
        // With single pick and flag "6", picking row 1 clears row 0's tick. Confirm returns 100
        // and the one service under "selData".
        assertEquals(View.GONE, row(one, 0).findViewById(R.id.tick).getVisibility());
        link.findViewById(R.id.layout_opt).performClick();
        assertEquals(100, shadowOf(link).getResultCode());
        assertEquals("烫发", ((ServiceSelectBean.ServiceSelectData) shadowOf(link).getResultIntent()
                .getSerializableExtra("selData")).getName());
    }

    /** A screen of this area, by its name. */
    @SuppressWarnings("unchecked")
    private static Class<Activity> screen(String name) {
        try {
            // Loads the screen class from this package by name. If it cannot be found, the test
            // fails with an AssertionError that names it.
            return (Class<Activity>) Class.forName("com.zc.yunchuangya." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /** A shop's record in a stand-in table, by its name. */
    private static Map<String, Object> stored(String table, String name) {
        // Finds the first record in the table with the current shop's appId and this name, or null
        // when there is none. Calling equals on name still works for records that have no name.
        return server.store.where(table, r -> SPHelper.getAppId().equals(r.get("appId")) && name.equals(r.get("name")))
                .stream().findFirst().orElse(null);
    }

    private static String cate(String name) {
        // The answer is not used. The id is looked up in the store by name, so names must be
        // unique within a shop or an earlier record will be found.
        Api.getDefault().service_cate_add(json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"name\":\"" + name + "\"}")).blockingFirst();
        return (String) stored("serviceCates", name).get("serviceCateId");
    }

    private static String service(String cateId, String name, String price, String isActive) {
        // Every seeded service has an empty headImg and the same description, and the detail test
        // expects that description.
        Api.getDefault().service_add(json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"serviceCateId\":\"" + cateId
                + "\",\"name\":\"" + name + "\",\"price\":\"" + price + "\",\"headImg\":\"\",\"presentation\":\"含洗发和造型\",\"isActive\":\""
                + isActive + "\"}")).blockingFirst();
        return (String) stored("services", name).get("serviceId");
    }

    /** Row i of a list, laid out as on the screen. */
    private static View row(RecyclerView list, int i) {
        // Measures the list at exactly 1080 wide and at most 8000 high, then lays it out, so each
        // row that fits has a bound view holder. A row below that height has no holder, and
        // findViewHolderForAdapterPosition gives null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list of the tab page i of a screen with tabs. */
    private static RecyclerView page(Activity a, int i) {
        TabLayout tabs = a.findViewById(R.id.indicator);
        // Tabs are added only once the categories have loaded, so the test waits until tab i
        // exists.
        await(() -> tabs.getTabCount() > i);
        tabs.getTabAt(i).select();
        // Selecting the tab makes the ViewPager create its page. FragmentPagerAdapter tags each
        // page "android:switcher:<pager id>:<position>", which is how the page is found here.
        await(() -> ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i) != null);
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + i).getView().findViewById(R.id.recyclerview);
    }

    /** A view of the popup window showing now. */
    private static View popupView(int id) {
        // Window roots are searched from the most recently added backward, so the newest popup
        // wins when an older window has a view with the same id.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = windows.getRootView(names[i]).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no popup shows it");
    }

    /** Opens the actions of row i and takes one. */
    private static void opt(RecyclerView list, int i, int action) {
        // The row's options button opens the popup, and the chosen entry is tapped in it.
        row(list, i).findViewById(R.id.rl_item_opt).performClick();
        popupView(action).performClick();
    }

    private static void confirm() {
        // The newest dialog must be a support AlertDialog. Its positive button confirms the action
        // that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
