/*
 * Shows the product catalogue as one tab per product category, with an extra "全部" tab first, in a
 * TabLayout bound to a NoScrollViewPager. initView asks the presenter for the category list of the
 * app id held in SPHelper, and onProductCateList rebuilds the pages and titles from the reply.
 * onResume asks again only while the static ISUPDATE flag is true. A top-bar control opens a popup
 * menu that dims the screen; each menu entry closes the popup and opens the add-product, classify,
 * preview, recent-contacts or one-to-one chat screen.
 */
package com.zc.yunchuangya;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.contract.ProductOptContract;
import com.zc.yunchuangya.fragment.ProductManageFragment;
import com.zc.yunchuangya.model.ProductOptModel;
import com.zc.yunchuangya.persenter.ProductOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProductOptContract.View so the presenter can report back here; only onProductCateList
 * does any work, and the other callbacks and loading hooks are left empty.
 */
public class ProductManageActivity extends BaseActivity<ProductOptPersenter, ProductOptModel> implements ProductOptContract.View, View.OnClickListener {

    public TabLayout indicator ;
    public NoScrollViewPager vp_content;
    /**
     * fragmentList and titleList stay index-aligned: entry i of each is the page and the tab title
     * at position i, with the "全部" page at 0.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    /**
     * Static, so its value is not tied to one instance; when true, onResume reloads the
     * categories, and onProductCateList sets it back to false.
     */
    public static boolean ISUPDATE = false;
    private RelativeLayout rl_product_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_manage;
    }

    @Override
    public void initPresenter() {

        // Binds this activity as the view and mModel as the model, so later presenter requests can
        // call back into the methods below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // The views are looked up before the category request that follows, because the reply
        // fills indicator and vp_content.
        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        rl_product_top = (RelativeLayout) findViewById(R.id.rl_product_top);
        //产品分类列表
        mPresenter.product_cate_list(SPHelper.getAppId());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens in initView; here the list is requested again only when ISUPDATE
        // is set, so returning to the screen otherwise keeps the current tabs.
        if (ISUPDATE){
            //重新加载
            mPresenter.product_cate_list(SPHelper.getAppId());
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and behaves like the system back key.
     */
    public void back(View view){
        onBackPressed();
    }


    /**
     * Opens the operations menu anchored below rl_product_top.
     */
    public void product_opt(View view){
        product_pop(rl_product_top);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * The popup is created on the first product_pop call and reused after that; fromView is its
     * content, and its menu rows receive the click listeners.
     */
    private PopupWindow formWindow;
    private View fromView;
    private void product_pop(View view){
        // The popup is created lazily at 130 by 170 dp, converted to pixels through DensityUtil,
        // and its layout is inflated without a parent so the popup window holds it.
        if (formWindow == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_form_service, null);
            int width = DensityUtil.dip2px(this, 130);
            int height = DensityUtil.dip2px(this, 170);
            formWindow = new PopupWindow(fromView, width,
                    height);
        }
        //设置popupwindow后面的activity背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An alpha of 0.4 on the activity window darkens everything behind the popup while it is
        // open; the dismiss listener sets it back to 1.0.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with focusable and outside-touchable, a
        // tap outside the popup or the back key dismisses it.
        formWindow.setBackgroundDrawable(new BitmapDrawable());

        // Drops the menu below the anchor, shifted 10 pixels down.
        formWindow.showAsDropDown(view, 0, 10);

        // Listeners are attached again on every show; because fromView is reused, the new ones
        // simply replace the earlier ones.
        setButtonListeners(fromView);

        //popupwindow关闭时恢复原activit背景
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity; FLAG_DIM_BEHIND stays set, so only the alpha change
                // undoes the darkening.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Wires the five menu rows. Each handler acts only while formWindow is showing, and it
     * dismisses the popup before starting the next screen so the dimming is cleared first.
     */
    private void setButtonListeners(View v){
        TextView text_add = (TextView) v.findViewById(R.id.text_add);
        // The first row's label is set in code to "新增产品" rather than taken from the popup layout.
        text_add.setText("新增产品");
        LinearLayout layout_add_service = (LinearLayout) v.findViewById(R.id.layout_add_service);
        layout_add_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow!=null&&formWindow.isShowing()){
                    formWindow.dismiss();
                    Intent intent = new Intent(ProductManageActivity.this, AddProductActivity.class);
                    // Passes flag "1" to AddProductActivity; the meaning of that value is decided
                    // there.
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
            }
        });

        LinearLayout layout_classify = (LinearLayout) v.findViewById(R.id.layout_classify);
        layout_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow!=null&&formWindow.isShowing()){
                    formWindow.dismiss();
                    Intent intent = new Intent(ProductManageActivity.this, ProductClassifyActivity.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayout layout_opt1 = (LinearLayout) v.findViewById(R.id.layout_opt1);
        layout_opt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow!=null&&formWindow.isShowing()){
                    formWindow.dismiss();
                    //预览
                    Intent intent = new Intent(ProductManageActivity.this, ReviewActivity.class);
                    // The preview page gets the H5 address stored in SPHelper and the title "预览".
                    intent.putExtra("h5url", SPHelper.getH5url());
                    intent.putExtra("title", "预览");
                    startActivity(intent);
                }
            }
        });


        LinearLayout layout_opt2 = (LinearLayout) v.findViewById(R.id.layout_opt2);
        layout_opt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow!=null&&formWindow.isShowing()){
                    formWindow.dismiss();
                    Intent intent = new Intent(ProductManageActivity.this, RecentContactsActivity.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayout layout_opt3 = (LinearLayout) v.findViewById(R.id.layout_opt3);
        layout_opt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is opened with the platform account stored in SPHelper as the other
                // party.
                if (formWindow!=null&&formWindow.isShowing()){
                    formWindow.dismiss();
                    // 打开单聊会话
                    NimUIKit.startP2PSession(ProductManageActivity.this, SPHelper.getAccPlatform());
                }
            }
        });

    }


    // -------------------- 产品 -- start---------
    @Override
    public void onProductCateAdd(BaseBean baseBean) {

    }

    /**
     * Rebuilds all tabs from a fresh category reply. For example, with two categories A and B the
     * pager ends up with three pages, titled 全部, A and B.
     */
    @Override
    public void onProductCateList(ProductCateBean productCateBean) {
        // Cleared first, so the next onResume does not request again until the flag is set once
        // more.
        ISUPDATE = false;
        FragmentManager fm = getSupportFragmentManager();
        // The old fragments are removed from the FragmentManager and the transaction is executed
        // at once, so no stale pages remain attached when the new adapter is set.
        if(fragmentList.size() > 0){
            FragmentTransaction ft = fm.beginTransaction();
            for(Fragment f : fragmentList){
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }

        //更新分类列表信息
        List<ProductCateBean.ProductCateData> dataList = productCateBean.getData();
        titleList.clear();
        fragmentList.clear();
        //新增全部产品分类
        ProductCateBean.ProductCateData all_data = new ProductCateBean.ProductCateData();
        // The leading category is built locally with an empty id and is not part of the server
        // list.
        all_data.setProductCateId("");

        ProductManageFragment all_fragment = ProductManageFragment.newInstance(all_data);
        fragmentList.add(all_fragment);

        titleList.add("全部");

        for (int i=0;i<dataList.size();i++){
            ProductCateBean.ProductCateData data = dataList.get(i);
            ProductManageFragment fragment = ProductManageFragment.newInstance(data);
            fragmentList.add(fragment);
            titleList.add(data.getName());
        }


        // A new adapter is built on every reload instead of updating the previous one.
        ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(this, getSupportFragmentManager(), fragmentList, titleList);

        vp_content.setAdapter(itemTitlePagerAdapter);
        // Flips whatever fill-width setting the TabLayout has at this moment.
        indicator.setTabFillWidth(!indicator.IsTabFillWidth());
        indicator.setTabMode(0);
        indicator.setupWithViewPager(vp_content);
        // Tabs and pager are made visible only once the adapter holds the new pages.
        indicator.setVisibility(View.VISIBLE);
        vp_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProductCateListCount(ProductCateAccountBean productCateAccountBean) {

    }

    @Override
    public void onProductList(ProductSelectBean productSelectBean) {

    }

    @Override
    public void onProductSetActive(ActiveBaseBean activeBaseBean) {

    }

    @Override
    public void onProductAdd(BaseBean baseBean) {

    }

    @Override
    public void onProductCateDel(BaseBean baseBean) {

    }

    @Override
    public void onPicUpload(BaseBean baseBean) {

    }

    @Override
    public void onProductInfo(ProductDetailBean productDetailBean) {

    }


    @Override
    public void onProductDel(BaseBean baseBean) {

    }

    @Override
    public void onProductSort(BaseBean baseBean) {

    }

    // -------------------- 产品 -- end---------

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
}
