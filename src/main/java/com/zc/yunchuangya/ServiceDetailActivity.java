/*
 * Shows one service's details as the server returns them. initView takes the service row from the
 * "serviceData" extra and builds the image options. Every onResume asks the presenter for
 * service_info with the app id and that row's service id. onServiceInfo then fills the picture and
 * texts from the answer, or toasts the server's message. The remaining ServiceOptContract
 * callbacks are left empty, because this screen only asks for service_info.
 */
package com.zc.yunchuangya;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;
import com.zc.yunchuangya.model.ServiceOptModel;
import com.zc.yunchuangya.persenter.ServiceOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

/**
 * 服务详情: one service as the shop keeps it, loaded by the id of the "serviceData" it is opened
 * with (a row of the service list, or a service on a card).
 */
public class ServiceDetailActivity extends BaseActivity<ServiceOptPersenter, ServiceOptModel> implements ServiceOptContract.View {

    /**
     * Set in initView from the intent; onResume reads its service id, so it must be in place
     * before the first resume.
     */
    private ServiceSelectBean.ServiceSelectData serviceData;
    private ImageView image;
    private TextView text_service_name, text_service_price, text_classify_name, text_service_desc,
            text_service_sales, text_show_info;
    private DisplayImageOptions defaultDisplayImageOptions;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        serviceData = (ServiceSelectBean.ServiceSelectData) getIntent().getSerializableExtra("serviceData");
        // Full ARGB_8888 colour, cached on disk but not in memory; 0 as the loading image means
        // nothing is shown while the picture downloads.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
        image = (ImageView) findViewById(R.id.image);
        text_service_name = (TextView) findViewById(R.id.text_service_name);
        text_service_price = (TextView) findViewById(R.id.text_service_price);
        text_classify_name = (TextView) findViewById(R.id.text_classify_name);
        text_service_desc = (TextView) findViewById(R.id.text_service_desc);
        text_service_sales = (TextView) findViewById(R.id.text_service_sales);
        text_show_info = (TextView) findViewById(R.id.text_show_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an edit made meanwhile shows.
        mPresenter.service_info(SPHelper.getAppId(), serviceData.getServiceId());
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onServiceInfo(ServiceDetailBean bean) {
        // Only code "200" counts as success; any other code leaves the previous contents on screen
        // and toasts the server's message instead.
        if (bean.getCode().equals("200")) {
            ServiceDetailBean.ServiceDetailData data = bean.getData();
            ImageLoader.getInstance().displayImage(data.getHeadImg(), image, defaultDisplayImageOptions);
            text_service_name.setText(data.getName());
            // The price is shown as received, after a yen sign: "99" becomes "￥99".
            text_service_price.setText("￥" + data.getPrice());
            text_classify_name.setText(data.getServiceCateName());
            text_service_desc.setText(data.getPresentation());
            // An empty or null sales count shows as "已售：0" rather than a bare label.
            text_service_sales.setText("已售：" + (TextUtils.isEmpty(data.getSalesNum()) ? "0" : data.getSalesNum()));
            // Only isActive "1" reads as shown; "0", null or any other value reads as not shown.
            text_show_info.setText("1".equals(data.getIsActive()) ? "已展示" : "未展示");
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    /**
     * This screen makes no request but service_info, so the category, list, add, activation,
     * upload, delete and sort callbacks have nothing to handle.
     */
    @Override
    public void onServiceCateAdd(BaseBean bean) {

    }

    @Override
    public void onServiceCateList(ServiceCateBean bean) {

    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean bean) {

    }

    @Override
    public void onServiceList(ServiceSelectBean bean) {

    }

    @Override
    public void onServiceAdd(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onServiceCateDel(BaseBean bean) {

    }

    @Override
    public void onServiceDel(ActiveBaseBean bean) {

    }

    @Override
    public void onServiceSort(BaseBean bean) {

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
