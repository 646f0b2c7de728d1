/*
 * Lets the user pick products from tabbed category pages and returns the picks to the activity
 * that started it. deal_select_item takes the fragment and row that produced each select or
 * unselect, and keeps three index-aligned lists: the picked item, its fragment, and its row in
 * that fragment. A collapsible panel lists the picks in a RecyclerView, where a row can be deleted
 * or given a quantity, and a badge on the circle shows how many items are picked. finish(View)
 * returns the picks in a shape chosen by the "flag" extra of the starting intent.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.adapter.ProductSelectItemAdapter2;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.contract.ProductOptContract;
import com.zc.yunchuangya.fragment.ProductSelectFragment;
import com.zc.yunchuangya.model.ProductOptModel;
import com.zc.yunchuangya.persenter.ProductOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ProductNumberEditDialog;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProductOptContract.View; only onProductCateList does any work, and the other
 * callbacks and loading hooks are empty.
 */
public class ProductSelectActivity extends BaseActivity<ProductOptPersenter, ProductOptModel> implements ProductOptContract.View, View.OnClickListener {

    private LinearLayout layout_sel_top;
    private RecyclerView recyclerview;
    private ProductSelectItemAdapter2 adapter;
    public RelativeLayout rl_white;
    private ImageView image_add_item;
    private TextView text_sel_num;
    public TabLayout indicator ;
    public NoScrollViewPager vp_content;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    /**
     * The caller's "flag" extra, read in initView; finish(View) compares it with "1", "5" and "6".
     */
    private String flag;

    /**
     * Static, so its value is shared by every instance; when false, each new pick first replaces
     * the current first pick instead of being added alongside it.
     */
    public static boolean isCanMultiSelect = true;

    /**
     * rl_sel_info and rl_white are always shown and hidden together as the picked-items panel.
     */
    public RelativeLayout rl_sel_info;
    private RelativeLayout layout_opt;
    private RelativeLayout rl_circle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_selected;
    }

    @Override
    public void initPresenter() {

        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        flag = getIntent().getStringExtra("flag");
        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        rl_sel_info = (RelativeLayout) findViewById(R.id.rl_sel_info);
        rl_white = (RelativeLayout) findViewById(R.id.rl_white);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // The adapter is given the itemList instance itself, so changes to that list show up after
        // notifyDataSetChanged without building a new adapter.
        setRecyclerView(recyclerview, itemList);
        rl_circle = (RelativeLayout) findViewById(R.id.rl_circle);
        image_add_item = (ImageView) findViewById(R.id.image_add_item);
        text_sel_num = (TextView) findViewById(R.id.text_sel_num);
        layout_opt = (RelativeLayout) findViewById(R.id.layout_opt);
        layout_sel_top = (LinearLayout) findViewById(R.id.layout_sel_top);


        // The circle toggles the panel only when something is picked; isShow records whether the
        // panel is open.
        rl_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.size()>0){
                    if (isShow){
                        rl_sel_info.setVisibility(View.GONE);
                        rl_white.setVisibility(View.GONE);
                    }else {
                        rl_sel_info.setVisibility(View.VISIBLE);
                        rl_white.setVisibility(View.VISIBLE);
                    }
                    isShow=!isShow;
                }
            }
        });


        // Tapping layout_sel_top always closes the panel and resets isShow.
        layout_sel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_sel_info.setVisibility(View.GONE);
                rl_white.setVisibility(View.GONE);
                isShow=false;
            }
        });
        //产品分类列表
        mPresenter.product_cate_list(SPHelper.getAppId());

    }

    /**
     * Deleting a row goes through del_select_item, so its page is also told to unselect it;
     * editing a row's quantity opens a number dialog for that position.
     */
    private void setRecyclerView(RecyclerView recycler_view,final List<ProductSelectBean.ProductSelectData> itemList){
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new ProductSelectItemAdapter2(this, itemList);
        adapter.setOnItemDeleteListener(new ProductSelectItemAdapter2.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                //删除已选产品
                del_select_item(itemList.get(position));
            }
        });

        adapter.setOnItemNumberMofidyListener(new ProductSelectItemAdapter2.OnItemNumberMofidyListener() {
            @Override
            public void onItemNumberModify(int position) {
                //修改产品数量
                modifyProductNumber(position);
            }
        });

        recycler_view.setAdapter(adapter);
    }
    // 修改产品数量
    private void modifyProductNumber(final int position) {
        ProductNumberEditDialog dialog = new ProductNumberEditDialog(this, R.style.CustomDialog);
        dialog.setOnNumberEditListener(new ProductNumberEditDialog.OnNumberEditListener() {
            @Override
            public void onNumberEdit(String param) {
                // The entered text is stored as the item's num without conversion, and it is the
                // value finish(View) keeps for flag "1"; set() puts the same object back in place.
                ProductSelectBean.ProductSelectData data = itemList.get(position);
                data.setNum(param);
                itemList.set(position, data);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

//    高度
    private void setRecyclerviewHeight(){
        // Sizes the list at 40 dp per row, so for example three picks give a height of 120 dp in
        // pixels and the panel grows with the number of picks.
        int height = DensityUtil.dip2px(this,40);
        int number = itemList.size();

        recyclerview.getLayoutParams().height = number*height;
    }

    // 删除已选产品 ， 用于已选产品列表中操作
    public void del_select_item(ProductSelectBean.ProductSelectData data){
        // Items are matched by productId. Before removal, the owning fragment is told to
        // unselect the row at its stored index, so the tab and the list stay in step.
        for (int i=0;i<itemList.size();i++){
            if (itemList.get(i).getProductId().equals(data.getProductId())){
                selectFragmentList.get(i).onItemUnselOpt(indexList.get(i));
                itemList.remove(i);
                selectFragmentList.remove(i);
                indexList.remove(i);
            }
        }
        // The list and its height are refreshed once, after the loop has made all removals.
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();

        // When the last pick is gone, the panel closes, the circle returns to its black style
        // without a count, and layout_opt is hidden.
        if (itemList.size() ==0){
            rl_sel_info.setVisibility(View.GONE);
            rl_white.setVisibility(View.GONE);
            setSelStyle(false);
            layout_opt.setVisibility(View.GONE);
        }
    }

    /**
     * These three lists always change together at the same index, so entry i of each describes one
     * pick; the fragment and row let the pick be unselected in its own page later.
     */
    private List<ProductSelectBean.ProductSelectData> itemList = new ArrayList<>();
    private List<ProductSelectFragment> selectFragmentList = new ArrayList<>();
    private List<Integer> indexList = new ArrayList<>();

    // 处理选择 取消选择
    public void deal_select_item(ProductSelectFragment fragment, ProductSelectBean.ProductSelectData data, int pos){

        // data.isSelect() is read as the new state: true adds a pick and false removes one.
        if(data.isSelect()){
            // In single-pick mode the current first pick is dropped and its page is told to
            // unselect that row before the new pick is added.
            if (!isCanMultiSelect){
                if (itemList.size()>0){
                    selectFragmentList.get(0).onItemUnselOpt(indexList.get(0));
                    itemList.remove(0);
                    selectFragmentList.remove(0);
                    indexList.remove(0);
                }
            }

            // The new pick goes at the end, together with its fragment and row, so the three lists
            // stay aligned.
            itemList.add(data);
            selectFragmentList.add(fragment);
            indexList.add(pos);
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }else {
            // Deselecting removes the entry with the same productId. The fragment is not
            // notified here because the change came from it.
            for (int i=0;i<itemList.size();i++){
                if (itemList.get(i).getProductId().equals(data.getProductId())){
                    itemList.remove(i);
                    selectFragmentList.remove(i);
                    indexList.remove(i);
                }
            }
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }

        // Any change closes the panel, while the circle style, the count and layout_opt follow
        // whether any pick remains.
        if (itemList.size() ==0){
            rl_sel_info.setVisibility(View.GONE);
            rl_white.setVisibility(View.GONE);
            setSelStyle(false);
            layout_opt.setVisibility(View.GONE);
        }else {
            rl_sel_info.setVisibility(View.GONE);
            rl_white.setVisibility(View.GONE);
            setSelStyle(true);
            layout_opt.setVisibility(View.VISIBLE);
        }
    }
    //设置样式
    private void setSelStyle(boolean isHasSel){

        if (isHasSel){
            rl_circle.setBackgroundResource(R.drawable.shape_circle_blue);
            image_add_item.setBackgroundResource(R.mipmap.select_add_icon_white);
            text_sel_num.setVisibility(View.VISIBLE);
            text_sel_num.setText(String.valueOf(itemList.size()));
        }else {
            rl_circle.setBackgroundResource(R.drawable.shape_circle_black);
            image_add_item.setBackgroundResource(R.mipmap.select_add_icon_black);
            text_sel_num.setVisibility(View.GONE);
        }
    }

    /**
     * Open state of the picked-items panel, flipped by the circle and cleared by layout_sel_top.
     */
    private boolean isShow = false;
    public void back(View view){
        onBackPressed();
    }

    //完成，按flag把所选产品返回给上一页面
    public void finish(View view){
        // The flag set by the caller picks the result. "6" returns only the first item, with num
        // 1, under code 100. "5" returns all items with num forced to 1, and "1" keeps entered
        // numbers and fills empty ones with 1, both under code 101. Any other flag, or "6" with
        // nothing picked, returns nothing and the screen stays open.
        if (flag.equals("6") && !itemList.isEmpty()){
            // The first pick is changed in place, because itemList holds the same object.
            ProductSelectBean.ProductSelectData data = itemList.get(0);
            data.setNum("1");
            Intent intent = new Intent(this, LinkTypeActivity.class);
            intent.putExtra("selData", data);
            setResult(100, intent);
            finish();
        }else if (flag.equals("5")){
            ArrayList<ProductSelectBean.ProductSelectData> selList = new ArrayList<>();
            // addAll copies references, so the num changes below also change the objects still
            // held in itemList.
            selList.addAll(itemList);
            for (ProductSelectBean.ProductSelectData data:selList){
                data.setNum("1");
            }
            // The class named in this Intent does not route the result; setResult returns the
            // extras to whichever activity started this one.
            Intent intent = new Intent(this, AddCouponActivity.class);
            intent.putExtra("selList", selList);
            setResult(101, intent);
            finish();
        }else if (flag.equals("1")){
            ArrayList<ProductSelectBean.ProductSelectData> selList = new ArrayList<>();
            selList.addAll(itemList);
            for (ProductSelectBean.ProductSelectData data:selList){
                // Only empty quantities default to 1; numbers entered through the dialog are kept.
                if (TextUtils.isEmpty(data.getNum())){
                    data.setNum("1");
                }
            }
            Intent intent = new Intent(this, OpenOrderServiceActivity.class);
            intent.putExtra("selList", selList);
            setResult(101, intent);
            finish();
        }

    }

    //新增产品
    public void add_procuct(View view){
        // Opens the add-product screen with flag "1", the same value the manage screen's menu
        // passes.
        Intent intent = new Intent(this, AddProductActivity.class);
        intent.putExtra("flag", "1");
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    // -------------------- 产品 -- start---------
    @Override
    public void onProductCateAdd(BaseBean baseBean) {

    }

    /**
     * Builds one tab per category, and only when the reply code is "200". Unlike the manage screen
     * there is no "全部" tab, and the lists are appended to rather than cleared, since the only
     * request in this class is made in initView.
     */
    @Override
    public void onProductCateList(ProductCateBean productCateBean) {
        if (productCateBean.getCode().equals("200")){
            //更新分类列表信息
            List<ProductCateBean.ProductCateData> dataList = productCateBean.getData();

            for (int i=0;i<dataList.size();i++){
                ProductCateBean.ProductCateData data = dataList.get(i);
                ProductSelectFragment fragment = ProductSelectFragment.newInstance(data);
                fragmentList.add(fragment);
                titleList.add(data.getName());
            }

            ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(this, getSupportFragmentManager(), fragmentList, titleList);

            vp_content.setAdapter(itemTitlePagerAdapter);
            // Flips the TabLayout's current fill-width setting.
            indicator.setTabFillWidth(!indicator.IsTabFillWidth());
            indicator.setTabMode(0);
            indicator.setupWithViewPager(vp_content);
            // Tabs and pager are revealed only after the adapter is in place.
            indicator.setVisibility(View.VISIBLE);
            vp_content.setVisibility(View.VISIBLE);
        }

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
