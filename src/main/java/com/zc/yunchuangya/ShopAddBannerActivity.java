/*
 * Lists the shop's banners and lets the user add one or move one up or down. The list is fetched
 * in onResume, and again when an add returns result code 100 or a sort succeeds. onShopBanner
 * refills bannerList in place, and the adapter reads that list directly. Up and down taps send a
 * sort request naming the tapped banner and its neighbour, and the list changes on screen only
 * when the refreshed data comes back.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.BannerItemAdapter;
import com.zc.yunchuangya.bean.BannerBean;
import com.zc.yunchuangya.bean.BannerDetailBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.contract.ShopInfoUpdateContract;
import com.zc.yunchuangya.model.ShopInfoUpdateModel;
import com.zc.yunchuangya.persenter.ShopInfoUpdatePersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopAddBannerActivity extends BaseActivity<ShopInfoUpdatePersenter, ShopInfoUpdateModel> implements ShopInfoUpdateContract.View {

    private RecyclerView recyclerview;
    private BannerItemAdapter adapter;

    /**
     * The same list object is handed to the adapter, so it must be refilled in place rather than
     * replaced.
     */
    private List<BannerBean.BannerData> bannerList = new ArrayList<>();


    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_banner_add;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview,bannerList);

    }

    /**
     * Fetching here reloads the banners each time the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.get_shop_banner(SPHelper.getAppId());
    }

    private void setRecyclerView(RecyclerView recycler_view, final List<BannerBean.BannerData> bannerList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new BannerItemAdapter(this, bannerList);
        adapter.setOnUpClickListener(new BannerItemAdapter.OnUpClickListener() {
            @Override
            public void onUpClick(int position) {
                up(position);
            }
        });
        adapter.setOnDownClickListener(new BannerItemAdapter.OnDownClickListener() {
            @Override
            public void onDownClick(int position) {
                down(position);
            }
        });
        recycler_view.setAdapter(adapter);
    }

    public void add_banner(View v){
        Intent intent = new Intent(ShopAddBannerActivity.this,ShopBannerEditActivity.class);
        intent.putExtra("flag","1");
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==100){
            mPresenter.get_shop_banner(SPHelper.getAppId());
        }
    }

    public void back(View v){
        onBackPressed();
    }

    public void sort(View v){

    }

    /**
     * Position 0 has no banner above it, so a toast is shown instead. Otherwise the tapped
     * banner's id and the id of the one above are sent with sort type "2"; for example, tapping
     * position 2 pairs items 2 and 1.
     */
    private void up(int position) {
        if (position!=0){
            BannerBean.BannerData upData = bannerList.get(position);
            BannerBean.BannerData downData = bannerList.get(position-1);

            mPresenter.banner_sort(SPHelper.getAppId(),"2",upData.getAdvertisingId(),downData.getAdvertisingId());
        }else {
            ToastUtils.showShortToast(ShopAddBannerActivity.this,"当前已在最顶部");
        }
    }

    /**
     * The last row has no banner below it, so a toast is shown instead. Otherwise the tapped
     * banner and the next one are sent with sort type "3"; for example, with 4 banners, tapping
     * position 1 pairs items 1 and 2.
     */
    private void down(int position) {
        if (position!=bannerList.size()-1){
            BannerBean.BannerData upData = bannerList.get(position);
            BannerBean.BannerData downData = bannerList.get(position+1);

            mPresenter.banner_sort(SPHelper.getAppId(),"3",upData.getAdvertisingId(),downData.getAdvertisingId());
        }else {
            ToastUtils.showShortToast(ShopAddBannerActivity.this,"当前已在最底部");
        }
    }

    @Override
    public void onShopInfo(ShopInfoBean data) {

    }

    @Override
    public void onShopInfoModify(BaseBean data) {

    }

    @Override
    public void onShopBanner(BannerBean data) {
        if (data.getCode().equals("200")){
            List<BannerBean.BannerData> dataList = data.getData();
            // Clearing and refilling keeps the list object the adapter holds; a non-"200" reply
            // leaves the old list shown.
            bannerList.clear();
            bannerList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShopBannerUpdate(BaseBean data) {

    }

    @Override
    public void onShopBannerDetail(BannerDetailBean data) {

    }

    @Override
    public void onDelShopBanner(BaseBean data) {

    }

    @Override
    public void onBannerSort(BaseBean data) {
        // A successful sort reloads the order from the server rather than swapping rows locally.
        if (data.getCode().equals("200")){
            mPresenter.get_shop_banner(SPHelper.getAppId());
        }
    }

    @Override
    public void onPicUpload(BaseBean data) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }


}
