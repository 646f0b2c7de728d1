/*
 * Lets the user choose one linked item of five kinds (service, product, card, coupon, seller) and
 * hands that choice back to whichever screen opened this one. Each button opens a picker for one
 * kind with request code 100 to 104 and passes "flag" = "6". When a picker replies with result
 * code 100, onActivityResult takes its serializable "selData" and returns it to this screen's
 * caller, with the request code as the result code, then finishes. Separately, initView asks the
 * presenter for the count of each kind for the stored app id, and onGoodsManageList writes those
 * counts into five labels.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.GoodsManageBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.GoodsManageListContract;
import com.zc.yunchuangya.model.GoodsManageListModel;
import com.zc.yunchuangya.persenter.GoodsManageListPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.List;

public class LinkTypeActivity extends BaseActivity<GoodsManageListPersenter, GoodsManageListModel> implements GoodsManageListContract.View {

    /**
     * Labels for kinds "1" to "5" of the goods-manage response, in the same order as the buttons
     * for request codes 100 to 104.
     */
    private TextView text_count1,text_count2,text_count3,text_count4,text_count5;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_link_type;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        text_count1 = (TextView) findViewById(R.id.text_count1);
        text_count2 = (TextView) findViewById(R.id.text_count2);
        text_count3 = (TextView) findViewById(R.id.text_count3);
        text_count4 = (TextView) findViewById(R.id.text_count4);
        text_count5 = (TextView) findViewById(R.id.text_count5);
        // Results arrive in onGoodsManageList; the loading and error callbacks below do nothing,
        // so a failed request leaves the labels as the layout set them.
        mPresenter.goods_manage_list(SPHelper.getAppId());
    }
    public void back(View view){
        onBackPressed();
    }
    public void service_type(View view){
        Intent intent = new Intent(this, ServiceSelectActivity.class);
        intent.putExtra("flag", "6");
        startActivityForResult(intent, 100);
        // The static flag on the picker class is set to false so the picker takes only one item.
        // The new activity is created only after this handler returns, so it sees the flag even
        // though it is set after the launch call.
        ServiceSelectActivity.isCanMultiSelect = false;
    }
    public void product_type(View view){
        Intent intent = new Intent(this, ProductSelectActivity.class);
        intent.putExtra("flag", "6");
        startActivityForResult(intent, 101);
        ProductSelectActivity.isCanMultiSelect = false;
    }
    public void card_type(View view){
        Intent intent = new Intent(this, VipCardSelectActivity.class);
        intent.putExtra("flag", "6");
        startActivityForResult(intent, 102);
        VipCardSelectActivity.isCanMultiSelect = false;
    }
    public void coupon_type(View view){
        Intent intent = new Intent(this, CouponSelectActivity.class);
        intent.putExtra("flag", "6");
        startActivityForResult(intent, 103);
        CouponSelectActivity.isCanMultiSelect = false;
    }
    public void seller_type(View view){
        Intent intent = new Intent(this, SellerSelectActivity.class);
        intent.putExtra("flag", "6");
        startActivityForResult(intent, 104);
        SellerSelectActivity.isCanMultiSelect = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 counts as a selection for every picker. Any other result, such as a
        // back press, leaves this screen open with nothing chosen. When a picker does return 100,
        // it must send an Intent, because the branches below read extras from data.
        if(resultCode==100){
            if(requestCode==100){
                ServiceSelectBean.ServiceSelectData serviceData = (ServiceSelectBean.ServiceSelectData) data.getSerializableExtra("selData");
                Intent intent = new Intent(LinkTypeActivity.this, ShopBannerEditActivity.class);
                intent.putExtra("selData",serviceData);
                // The caller tells the kind of the returned "selData" object by the result code.
                // For example, a card picked through request 102 comes back as result 102.
                setResult(100,intent);
                finish();
            }else if(requestCode==101){
                ProductSelectBean.ProductSelectData productData = (ProductSelectBean.ProductSelectData) data.getSerializableExtra("selData");
                Intent intent = new Intent(LinkTypeActivity.this, ShopBannerEditActivity.class);
                intent.putExtra("selData",productData);
                setResult(101,intent);
                finish();
            }else if(requestCode==102){
                CardSelectBean.CardSelectData cardData = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
                Intent intent = new Intent(LinkTypeActivity.this, ShopBannerEditActivity.class);
                intent.putExtra("selData",cardData);
                setResult(102,intent);
                finish();
            }else if(requestCode==103){
                CouponSelectBean.CouponSelectData couponData = (CouponSelectBean.CouponSelectData) data.getSerializableExtra("selData");
                Intent intent = new Intent(LinkTypeActivity.this, ShopBannerEditActivity.class);
                intent.putExtra("selData",couponData);
                setResult(103,intent);
                finish();
            }else if(requestCode==104){
                SellerSelectBean.SellerSelectData clerkData = (SellerSelectBean.SellerSelectData) data.getSerializableExtra("selData");
                Intent intent = new Intent(LinkTypeActivity.this, ShopBannerEditActivity.class);
                intent.putExtra("selData",clerkData);
                setResult(104,intent);
                finish();
            }
        }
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

    @Override
    public void onGoodsManageList(GoodsManageBean bean) {
        // The code is compared as a string. Any response other than "200" is ignored, and the
        // labels keep their previous text.
        if(bean.getCode().equals("200")){
            List<GoodsManageBean.GoodsManageData> dataList = bean.getData();
            for (GoodsManageBean.GoodsManageData data:dataList) {
                // Types outside "1" to "5" are skipped. If a type appears twice, the later entry
                // overwrites the label, so a count of 3 and then 7 for type "2" shows "已有：7".
                if(data.getType().equals("1")){
                    text_count1.setText("已有："+data.getCount());
                }else if(data.getType().equals("2")){
                    text_count2.setText("已有："+data.getCount());
                }else if(data.getType().equals("3")){
                    text_count3.setText("已有："+data.getCount());
                }else if(data.getType().equals("4")){
                    text_count4.setText("已有："+data.getCount());
                }else if(data.getType().equals("5")){
                    text_count5.setText("已有："+data.getCount());
                }
            }
        }
    }
}
