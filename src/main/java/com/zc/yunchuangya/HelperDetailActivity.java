/*
 * Shows the title and summary of the help entry passed as the serializable extra "bean".
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.bean.HelpListBean;

/**
 * One help entry, opened from the help list: its title and text.
 */
public class HelperDetailActivity extends BaseActivity {

    private HelpListBean.HelpListBaseBean bean;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extra is cast to HelpListBean.HelpListBaseBean, so anything else stored under "bean"
        // would throw here.
        bean = (HelpListBean.HelpListBaseBean) extras.getSerializable("bean");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_helper_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        TextView text_title = (TextView) findViewById(R.id.text_title);
        TextView text_summary = (TextView) findViewById(R.id.text_summary);
        // Without an entry, both text views keep what the layout gives them.
        if (bean != null) {
            text_title.setText(bean.getTitle());
            text_summary.setText(bean.getSummary());
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}
