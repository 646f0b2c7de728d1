/*
 * Drives the product screens under Robolectric against the server.store data reached through the
 * static Host imports, so each test calls newShop first and seeds categories and products straight
 * through Api before opening any activity. Screens are opened with start, the intents they launch
 * are read with next, and picker, crop or select screens are answered with receiveResult on that
 * same intent, so each flow follows a tap, read the launched intent, answer order. Assertions
 * compare what the views show with the maps held in server.store. The private helpers at the end
 * lay out RecyclerView rows, open row popups and confirm AlertDialogs, so the tests read as a
 * series of taps.
 */
package com.zc.yunchuangya;

import static com.zc.yunchuangya.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.youth.banner.Banner;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ProductNumberEditDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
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

/** Products: categories, adding and editing with photos, the list by category, the detail, picking. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Covers the category screen: an empty name refused, adding, a duplicate name refused, product
     * counts per row, renaming, and deleting allowed only for a category with no products.
     */
    @Test
    public void categoriesAddRenameDeleteWithCounts() {
        newShop();
        ActivityController<ProductClassifyActivity> c = Robolectric.buildActivity(ProductClassifyActivity.class).setup();
        ProductClassifyActivity list = c.get();
        // The empty name is checked before any request is made, so its toast is already the latest
        // when addCate returns and no await is needed.
        addCate(list, "");
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the add screen, so isFinishing is passed to await as the
        // condition that the request has completed.
        await(addCate(list, "洗护")::isFinishing);
        assertEquals("分类添加成功", ShadowToast.getTextOfLatestToast());
        // The static ProductManageActivity.ISUPDATE flag is expected to be set by a successful
        // category add.
        assertTrue(ProductManageActivity.ISUPDATE);
        await(addCate(list, "彩妆")::isFinishing);
        // A duplicate name leaves the add screen open with a toast instead of finishing it.
        AddProductClassifyActivity same = addCate(list, "洗护");
        awaitToast("分类名称已存在");
        assertFalse(same.isFinishing());

        // One product goes into the first category, so the rows show counts of 1 and 0, and the
        // later delete of that category is refused.
        product(cateId("洗护"), "洗发水", "39", "1");
        // The pause and resume cycle is how this test gets the list shown again after changes made
        // outside it through Api.
        c.pause().resume();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerview);
        await(() -> count(rv) == 2);
        assertTrue(shows(row(rv, 0), "洗护") && shows(row(rv, 0), "包含了1个服务"));
        assertTrue(shows(row(rv, 1), "包含了0个服务"));

        // The edit icon starts the same add screen, this time with the edit title and the current
        // name prefilled.
        row(rv, 0).findViewById(R.id.image_edit).performClick();
        AddProductClassifyActivity edit = start(AddProductClassifyActivity.class, next(list));
        assertEquals("编辑产品分类", text(edit, R.id.text_title));
        assertEquals("洗护", text(edit, R.id.edit_cate_name));
        type(edit, R.id.edit_cate_name, "洗护用品");
        edit.findViewById(R.id.btn_save).performClick();
        awaitToast("分类修改成功");
        c.pause().resume();
        await(() -> shows(row(rv, 0), "洗护用品"));

        // Row 0 still holds the shampoo product, so its confirmed delete ends in the refusal
        // toast; row 1, the empty category, is then deleted and the list drops to one row.
        row(rv, 0).findViewById(R.id.image_del).performClick();
        confirm();
        awaitToast("该分类下还有产品，不能删除");
        row(rv, 1).findViewById(R.id.image_del).performClick();
        confirm();
        awaitToast("分类删除成功");
        await(() -> count(rv) == 1);
        // cateId returns null once no category with that name is left in the shop's list.
        assertNull(cateId("彩妆"));
    }

    /**
     * Walks the add form through each required-field check in turn (name, price, stock, list
     * photo, detail photos, category), saves, edits with one photo removed, then tries to show the
     * product when the shop's limit is used up.
     */
    @Test
    public void addAndEditAProductWithPhotos() throws Exception {
        newShop();
        addCateByApi("洗护");
        // Read storage is granted up front, as the photo steps below expect the picker intent to
        // be launched right after the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // flag "1" opens the form in add mode; flag "2" together with productInfoData opens it in
        // edit mode further down.
        AddProductActivity a = start(AddProductActivity.class, new Intent().putExtra("flag", "1"));
        assertEquals("新增产品", text(a, R.id.text_title));
        View save = a.findViewById(R.id.btn_show_in_shop);
        // Each save before a field is filled reports the first field still missing, so these
        // asserts follow the form's validation order exactly.
        save.performClick();
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_service_name, "洗发水");
        save.performClick();
        assertEquals("请输入产品售价", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_service_pay, "39.9");
        save.performClick();
        assertEquals("请输入产品库存", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_product_count, "20");
        type(a, R.id.edit_service_desc, "温和洁净");
        save.performClick();
        assertEquals("请选择一张在列表中显示的照片", ShadowToast.getTextOfLatestToast());

        // the list photo: picked (one), then cropped, then uploaded
        a.findViewById(R.id.image_add1).performClick();
        // The list photo picker is opened with max_select_count 1.
        Intent pick = next(a);
        assertEquals(1, pick.getIntExtra("max_select_count", 0));
        // Answering the picker launches the crop screen; the crop result is answered with the same
        // path the crop intent carried in PHOTO_PATH.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos(1)));
        Intent crop = next(a);
        assertEquals(ImageCropActivity2.class.getName(), crop.getComponent().getClassName());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", crop.getStringExtra("PHOTO_PATH")));
        // The photo upload finishes asynchronously, so save is retried inside await until the
        // toast moves on to the detail-photo check, which shows the list photo is now set.
        await(() -> {
            save.performClick();
            return "请选择1-5张在详情页显示的照片".equals(ShadowToast.getTextOfLatestToast());
        });

        // the detail photos: up to five, uploaded together
        a.findViewById(R.id.image_add2).performClick();
        pick = next(a);
        // The detail photo picker allows up to five images.
        assertEquals(5, pick.getIntExtra("max_select_count", 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos(2)));
        // Advances the main looper by one second, the pause the form waits before uploading the
        // picked detail photos.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView pics = (RecyclerView) a.findViewById(R.id.recyclerview);
        // Two picked photos give three adapter items, and once they are in, the separate add
        // button image_add2 is hidden.
        await(() -> count(pics) == 3);
        assertEquals(View.GONE, a.findViewById(R.id.image_add2).getVisibility());
        save.performClick();
        assertEquals("请选择产品分类", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.layout_select_classify).performClick();
        Intent select = next(a);
        // The category picker is started from the very intent the form launched, so handing its
        // result back to that intent reaches the form's result handling.
        ProductClassifySelectActivity s = start(ProductClassifySelectActivity.class, select);
        RecyclerView cates = (RecyclerView) s.findViewById(R.id.recyclerview);
        await(() -> count(cates) == 1);
        // Tapping a category row records the choice and finishes the picker at once.
        row(cates, 0).findViewById(R.id.rl_service_classify).performClick();
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(select, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("洗护", text(a, R.id.text_classify_name));
        save.performClick();
        awaitToast("产品保存成功");
        assertTrue(a.isFinishing());
        // stored reads the saved product from server.store, so these checks cover what the form
        // sent rather than what a screen shows.
        Map<String, Object> p = stored("洗发水");
        assertEquals("39.9", p.get("price"));
        assertEquals("20", p.get("stockNum"));
        // btn_show_in_shop saves with isActive "1"; btn_save_only, used in the edit below, saves
        // with "0".
        assertEquals("1", p.get("isActive"));
        assertEquals(cateId("洗护"), p.get("productCateId"));
        assertFalse(((String) p.get("headImg")).isEmpty());
        assertFalse(((String) p.get("img2")).isEmpty());
        // Only two detail photos were picked, so the third slot is stored as an empty string.
        assertEquals("", p.get("img3"));

        // edit: one photo fewer, saved without showing it
        String img2 = (String) p.get("img2");
        // The edit form is given the detail record fetched through Api, with the category name set
        // on it since the form is expected to show that name.
        ProductDetailBean.ProductDetailData info = Api.getDefault().product_info(SPHelper.getAppId(), (String) p.get("productId")).blockingFirst().getData();
        info.setProductCateName("洗护");
        AddProductActivity e = start(AddProductActivity.class, new Intent().putExtra("flag", "2").putExtra("productInfoData", info));
        assertEquals("编辑产品", text(e, R.id.text_title));
        assertEquals("39.9", text(e, R.id.edit_service_pay));
        assertEquals("洗护", text(e, R.id.text_classify_name));
        RecyclerView editPics = (RecyclerView) e.findViewById(R.id.recyclerview);
        assertEquals(3, count(editPics));
        // A long press on a picture asks for confirmation and removes it; the remaining picture
        // moves up a slot, so the old img2 becomes img1 and img2 is cleared.
        row(editPics, 0).findViewById(R.id.pic).performLongClick();
        confirm();
        assertEquals(2, count(editPics));
        type(e, R.id.edit_service_name, "洗发水(大)");
        e.findViewById(R.id.btn_save_only).performClick();
        await(e::isFinishing);
        assertEquals("产品保存成功", ShadowToast.getTextOfLatestToast());
        // p is the map returned from the store before the edit, and it now carries the new values,
        // so the edit changed that record in place.
        assertEquals("洗发水(大)", p.get("name"));
        assertEquals("0", p.get("isActive"));
        assertEquals(img2, p.get("img1"));
        assertEquals("", p.get("img2"));

        // showing it again beyond the shop's limit is refused and explained
        server.store.find("shops", "appId", SPHelper.getAppId()).put("totalNum", "0");
        AddProductActivity again = start(AddProductActivity.class, new Intent().putExtra("flag", "2").putExtra("productInfoData", info));
        again.findViewById(R.id.btn_show_in_shop).performClick();
        // Showing beyond the limit opens an ActiveNoticeDialog, and the stored isActive stays "0".
        await(() -> ShadowDialog.getLatestDialog() instanceof ActiveNoticeDialog);
        assertEquals("0", p.get("isActive"));
    }

    /**
     * Three products in two categories, one of them hidden, feed the tabbed manage screen: an
     * all-products tab first, then one tab per category in the order they were added.
     */
    @Test
    public void productsByCategoryShowHideSortDelete() {
        newShop();
        String c1 = addCateByApi("洗护");
        String c2 = addCateByApi("彩妆");
        product(c1, "洗发水", "39", "1");
        product(c1, "护发素", "49", "1");
        product(c2, "口红", "99", "0");
        ProductManageActivity a = start(ProductManageActivity.class);
        // The pager's adapter is set only after the categories load, so both the null check and
        // the count of three sit inside await.
        await(() -> a.vp_content.getAdapter() != null && a.vp_content.getAdapter().getCount() == 3);
        assertEquals("全部", a.vp_content.getAdapter().getPageTitle(0));
        assertEquals("彩妆", a.vp_content.getAdapter().getPageTitle(2));
        RecyclerView all = list(a, 0);
        await(() -> count(all) == 3);
        // Rows follow the order the products were added, each with the price after the currency
        // sign and a shown or not-shown label taken from isActive.
        assertTrue(shows(row(all, 0), "洗发水") && shows(row(all, 0), "￥39") && shows(row(all, 0), "已展示"));
        assertTrue(shows(row(all, 2), "口红") && shows(row(all, 2), "未展示"));
        a.vp_content.setCurrentItem(2);
        RecyclerView makeup = list(a, 2);
        await(() -> count(makeup) == 1 && shows(row(makeup, 0), "口红"));
        a.vp_content.setCurrentItem(0);

        // the row's menu: hide, show beyond the shop's limit, move, delete, edit
        View menu = menu(all, 0);
        // For a product that is shown, the show item in the row popup offers hiding it.
        assertEquals("不展示", label(menu, R.id.text_show));
        menu.findViewById(R.id.text_show).performClick();
        await(() -> shows(row(all, 0), "未展示"));
        assertEquals("0", stored("洗发水").get("isActive"));

        // After hiding the shampoo only the conditioner is still shown, so a totalNum of "1" is
        // already reached and showing the lipstick must be refused.
        server.store.find("shops", "appId", SPHelper.getAppId()).put("totalNum", "1");
        menu(all, 2).findViewById(R.id.text_show).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ActiveNoticeDialog);
        assertEquals("0", stored("口红").get("isActive"));

        // layout_sort_1 moves a row up, so on the top row it is refused with a toast;
        // layout_sort_0 moves a row to the top, and layout_sort_2 moves it down one, giving
        // lipstick first and then shampoo, lipstick, conditioner.
        sort(all, 0, R.id.layout_sort_1);
        assertEquals("当前已置顶，无需前移", ShadowToast.getTextOfLatestToast());
        sort(all, 2, R.id.layout_sort_0);
        await(() -> shows(row(all, 0), "口红"));
        sort(all, 0, R.id.layout_sort_2);
        await(() -> shows(row(all, 0), "洗发水") && shows(row(all, 1), "口红"));

        // After those moves row 2 is the conditioner; a long press and confirm remove it from the
        // store.
        row(all, 2).findViewById(R.id.rl_service_manage).performLongClick();
        confirm();
        await(() -> count(all) == 2);
        assertNull(stored("护发素"));

        // A plain tap opens the detail with isOpt false, while the popup's edit item opens it with
        // isOpt true, which the detail screen turns into the edit form.
        row(all, 0).findViewById(R.id.rl_service_manage).performClick();
        Intent detail = next(a);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getBooleanExtra("isOpt", true));
        menu(all, 0).findViewById(R.id.text_edit).performClick();
        assertTrue(next(a).getBooleanExtra("isOpt", false));
        // The title bar's option popup also leads to the category screen.
        a.findViewById(R.id.text_opt).performClick();
        popup().getContentView().findViewById(R.id.layout_classify).performClick();
        assertEquals(ProductClassifyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Opens the detail from a list item and checks its fields, the photo banner, each share target
     * and both routes to the edit form.
     */
    @Test
    public void detailShowsPhotosAndFieldsAndShares() {
        newShop();
        product(addCateByApi("洗护"), "洗发水", "39", "1");
        // The detail screen is started with a list item, so one is fetched from product_list for
        // the shop.
        ProductSelectBean.ProductSelectData item = Api.getDefault().product_list(SPHelper.getAppId(), "").blockingFirst().getData().get(0);
        ProductDetailActivity a = start(ProductDetailActivity.class, new Intent().putExtra("productData", item));
        await(() -> text(a, R.id.text_service_name).equals("洗发水"));
        assertEquals("￥39", text(a, R.id.text_service_price));
        // The product helper fixes the stock at 5 and the description text, so those are the
        // values expected here.
        assertEquals("库存：5", text(a, R.id.text_product_count));
        assertEquals("好用", text(a, R.id.text_service_desc));
        // The banner's first child is its ViewPager; two pages match the two non-empty detail
        // images the product helper stores.
        ViewPager photos = (ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, photos.getAdapter().getCount());

        // The share URL lives on the product_info record rather than the list item, so it is
        // fetched separately to compare with what each share target receives.
        String shareUrl = Api.getDefault().product_info(SPHelper.getAppId(), item.getProductId()).blockingFirst().getData().getShareUrl();
        share(a, R.id.share_vip);
        Intent vip = next(a);
        assertEquals(VipContactsActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(shareUrl, vip.getStringExtra("shareUrl"));
        share(a, R.id.share_clerk);
        Intent clerk = next(a);
        // Sharing to a clerk opens the seller picker with flag "10" and with multi-select turned
        // off.
        assertEquals("10", clerk.getStringExtra("flag"));
        assertFalse(SellerSelectActivity.isCanMultiSelect);
        share(a, R.id.share_customer);
        assertEquals("服务链接复制到剪贴板，粘贴即可", ShadowToast.getTextOfLatestToast());
        assertEquals(shareUrl, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        share(a, R.id.share_qq);
        // The QQ share is expected to end in the failure toast in this run.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.text_edit).performClick();
        // The edit route hands over a detail record that already carries the category name.
        ProductDetailBean.ProductDetailData info = (ProductDetailBean.ProductDetailData) next(a).getSerializableExtra("productInfoData");
        assertEquals("洗护", info.getProductCateName());
        ProductDetailActivity forward = start(ProductDetailActivity.class, new Intent().putExtra("productData", item).putExtra("isOpt", true));
        // With isOpt true the detail screen finishes by itself and starts the edit form with flag
        // "2".
        await(forward::isFinishing);
        assertEquals("2", next(forward).getStringExtra("flag"));
    }

    /**
     * Covers the product picker: in multi-select, picks add up across category tabs and their
     * numbers can be edited; in single-select a new pick replaces the previous one.
     */
    @Test
    public void pickProductsWithNumbers() {
        newShop();
        String c1 = addCateByApi("洗护");
        String c2 = addCateByApi("彩妆");
        product(c1, "洗发水", "39", "1");
        product(c1, "护发素", "49", "0");
        product(c2, "口红", "99", "1");
        // isCanMultiSelect is static, so it is set before the screen starts and set again for the
        // single-select half below.
        ProductSelectActivity.isCanMultiSelect = true;
        ProductSelectActivity a = start(ProductSelectActivity.class, new Intent().putExtra("flag", "1"));
        await(() -> a.vp_content.getAdapter() != null && a.vp_content.getAdapter().getCount() == 2);
        // The picker has one tab per category and no all-products tab, and hidden products are
        // left out, so the care tab lists only the shampoo.
        RecyclerView care = list(a, 0);
        await(() -> count(care) == 1);
        row(care, 0).findViewById(R.id.layout).performClick();
        assertEquals("1", text(a, R.id.text_sel_num));
        a.vp_content.setCurrentItem(1);
        RecyclerView makeup = list(a, 1);
        await(() -> count(makeup) == 1);
        row(makeup, 0).findViewById(R.id.layout).performClick();
        assertEquals("2", text(a, R.id.text_sel_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_opt).getVisibility());

        a.findViewById(R.id.rl_circle).performClick();
        // Tapping rl_circle opens the selection panel rl_sel_info, which lists the picks in the
        // order they were made.
        assertEquals(View.VISIBLE, a.rl_sel_info.getVisibility());
        RecyclerView picked = (RecyclerView) a.rl_sel_info.findViewById(R.id.recyclerview);
        assertTrue(shows(row(picked, 1), "口红：    ￥99") && shows(row(picked, 1), "x1"));
        row(picked, 1).findViewById(R.id.text_number).performClick();
        // Tapping a row's number opens ProductNumberEditDialog; rl_add raises it from 1 to 2,
        // applied once confirm is tapped.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProductNumberEditDialog);
        d.findViewById(R.id.rl_add).performClick();
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(shows(row(picked, 1), "x2"));

        a.findViewById(R.id.btn_finish).performClick();
        // Multi-select returns result code 101 with the picks under selList, their numbers as
        // strings; single-select returns 100 with one item under selData.
        assertEquals(101, shadowOf(a).getResultCode());
        List<ProductSelectBean.ProductSelectData> sel = (List<ProductSelectBean.ProductSelectData>) shadowOf(a).getResultIntent().getSerializableExtra("selList");
        assertEquals("洗发水", sel.get(0).getName());
        assertEquals("1", sel.get(0).getNum());
        assertEquals("2", sel.get(1).getNum());

        // one only (a link's target): a second pick replaces the first
        ProductSelectActivity.isCanMultiSelect = false;
        ProductSelectActivity one = start(ProductSelectActivity.class, new Intent().putExtra("flag", "6"));
        await(() -> one.vp_content.getAdapter() != null && one.vp_content.getAdapter().getCount() == 2);
        RecyclerView first = list(one, 0);
        await(() -> count(first) == 1);
        row(first, 0).findViewById(R.id.layout).performClick();
        one.vp_content.setCurrentItem(1);
        RecyclerView second = list(one, 1);
        await(() -> count(second) == 1);
        row(second, 0).findViewById(R.id.layout).performClick();
        assertEquals("1", text(one, R.id.text_sel_num));
        // Once the second pick is made, the first pick's tick is hidden.
        assertEquals(View.GONE, row(first, 0).findViewById(R.id.tick).getVisibility());
        one.findViewById(R.id.btn_finish).performClick();
        assertEquals(100, shadowOf(one).getResultCode());
        assertEquals("口红", ((ProductSelectBean.ProductSelectData) shadowOf(one).getResultIntent().getSerializableExtra("selData")).getName());
    }

    // ---- helpers ----

    private static AddProductClassifyActivity addCate(ProductClassifyActivity list, String name) {
        // Taps add on the category list, starts the launched add screen, fills the name and saves;
        // the screen is returned so callers can check whether it finished.
        list.findViewById(R.id.btn_add_classify).performClick();
        AddProductClassifyActivity add = start(AddProductClassifyActivity.class, next(list));
        assertEquals("新增产品分类", text(add, R.id.text_title));
        type(add, R.id.edit_cate_name, name);
        add.findViewById(R.id.btn_save).performClick();
        return add;
    }

    private static RequestBody json(String text) {
        // The Api add calls take a JSON body; callers build it by string concatenation with no
        // escaping, so names passed in must not contain quotes.
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    private static String addCateByApi(String name) {
        // Adds the category with dbOrder "1" and looks its id up by name, so with duplicate names
        // the first match in the list wins.
        Api.getDefault().product_cate_add(json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"name\":\"" + name + "\",\"dbOrder\":\"1\"}")).blockingFirst();
        return cateId(name);
    }

    private static String cateId(String name) {
        // Scans the shop's category list and returns the first exact name match, or null when
        // there is none.
        for (ProductCateBean.ProductCateData c : Api.getDefault().product_cate_list(SPHelper.getAppId()).blockingFirst().getData()) {
            if (c.getName().equals(name)) {
                return c.getProductCateId();
            }
        }
        return null;
    }

    private static void product(String cateId, String name, String price, String isActive) {
        // Products seeded here all get stock 5, head image h.jpg, detail images a.jpg and b.jpg
        // with img3 to img5 empty, the same description and dbOrder 1; only category, name, price
        // and isActive vary.
        Api.getDefault().product_add(json("{\"appId\":\"" + SPHelper.getAppId() + "\",\"productCateId\":\"" + cateId
                + "\",\"name\":\"" + name + "\",\"price\":\"" + price + "\",\"stockNum\":\"5\",\"headImg\":\"h.jpg\",\"img1\":\"a.jpg\",\"img2\":\"b.jpg\","
                + "\"img3\":\"\",\"img4\":\"\",\"img5\":\"\",\"presentation\":\"好用\",\"dbOrder\":\"1\",\"isActive\":\"" + isActive + "\"}")).blockingFirst();
    }

    private static Map<String, Object> stored(String name) {
        // Returns the store's map for the shop's first product with that name, or null when none
        // is left.
        return server.store.where("products", p -> SPHelper.getAppId().equals(p.get("appId")) && name.equals(p.get("name")))
                .stream().findFirst().orElse(null);
    }

    /**
     * Writes n real 60 by 40 JPEG files to temp files and returns their paths; each fill colour is
     * offset by the index, so no two files are alike.
     */
    private static ArrayList<String> photos(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".jpg");
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF3366CC + i);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        return paths;
    }

    /** The list of the product tab at this position. */
    private static RecyclerView list(Activity a, int tab) {
        // Gets the tab's fragment from the pager's adapter and waits until its view exists before
        // looking up the RecyclerView inside it.
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp_content);
        await(() -> {
            android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(tab);
            return f.getView() != null;
        });
        return (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerview);
    }

    private static int count(RecyclerView rv) {
        // Counts adapter items rather than laid-out children, so it holds before any layout pass.
        return rv.getAdapter().getItemCount();
    }

    /** The row at this position, laid out. */
    private static View row(RecyclerView rv, int i) {
        // A measure and layout at a fixed 1080 by 4000 make the layout manager bind rows, so
        // findViewByPosition can return them; a row lying below that height would come back null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static View menu(RecyclerView rv, int i) {
        // Opens the row's options and returns the content of the latest popup window.
        row(rv, i).findViewById(R.id.rl_item_opt).performClick();
        return popup().getContentView();
    }

    private static void sort(RecyclerView rv, int i, int choice) {
        // The sort item opens a dialog, and the chosen sort option is tapped by id in the latest
        // dialog.
        menu(rv, i).findViewById(R.id.text_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private static void share(Activity a, int to) {
        // The send button opens the share popup, and the target is tapped by id inside it.
        a.findViewById(R.id.btn_send).performClick();
        popup().getContentView().findViewById(to).performClick();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String label(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the positive tap runs the work the click posted, so callers
        // can assert right after confirm.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
