/*
 * Menu screen that opens one of five order screens: service, product, card, card charge and coupon
 * sending. Each has its own View handler. The member detail read from the "vipDetailBean" extra in
 * initView is the only state, and each handler passes it on to the screen it opens whenever it is
 * present.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.bean.VipDetailBean;

public class OpenOrderActivity extends BaseActivity {

    private VipDetailBean.VipDetailData vipDetailBean;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_order;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Null when the caller supplies no such extra; the handlers then start their screens
        // without it.
        vipDetailBean=(VipDetailBean.VipDetailData) getIntent().getSerializableExtra("vipDetailBean");
    }

    public void back(View view) {
        onBackPressed();
    }
    public void service_order(View vieww){
        Intent intent=new Intent(this,OpenOrderServiceActivity.class);
        // Without the extra, the opened screen's intent has no "vipDetailBean" key at all, rather
        // than one holding null.
        if(vipDetailBean!=null){
            intent.putExtra("vipDetailBean",vipDetailBean);
        }
        startActivity(intent);

    }
    public void product_order(View vieww){
        Intent intent=new Intent(this,OpenOrderProductActivity.class);
        if(vipDetailBean!=null){
            intent.putExtra("vipDetailBean",vipDetailBean);
        }
        startActivity(intent);
    }
    public void card_order(View vieww){
        Intent intent=new Intent(this,OpenOrderCardActivity.class);
        if(vipDetailBean!=null){
            intent.putExtra("vipDetailBean",vipDetailBean);
        }
        startActivity(intent);
    }
    public void card_charge(View vieww){
        Intent intent=new Intent(this,OpenOrderCardChargeActivity.class);
        if(vipDetailBean!=null){
            intent.putExtra("vipDetailBean",vipDetailBean);
        }
        startActivity(intent);
    }
    public void send_coupon(View vieww){
        Intent intent=new Intent(this,OpenOrderSendCouponActivity.class);
        if(vipDetailBean!=null){
            intent.putExtra("vipDetailBean",vipDetailBean);
        }
        startActivity(intent);
    }
}
