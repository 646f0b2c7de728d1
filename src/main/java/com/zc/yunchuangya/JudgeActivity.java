/*
 * Rating screen with three checkboxes for good, common and bad. Each sel_ method sets all three
 * flags and all three checkboxes, so exactly one is marked at a time. finish(View) shows a
 * thank-you toast and closes the screen.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;

public class JudgeActivity extends BaseActivity {

    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;

    /**
     * The flags start with good selected. The sel_ methods always set all three together, so
     * exactly one stays true.
     */
    private boolean isGood = true;
    private boolean isCommon = false;
    private boolean isBad = false;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_judge;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        cb_1= (CheckBox) findViewById(R.id.cb_1);
        cb_2= (CheckBox) findViewById(R.id.cb_2);
        cb_3= (CheckBox) findViewById(R.id.cb_3);
    }

    public void back(View view) {
        onBackPressed();
    }

    public void sel_good(View view) {
        isGood = true;
        isCommon = false;
        isBad = false;
        cb_1.setChecked(true);
        cb_2.setChecked(false);
        cb_3.setChecked(false);

    }

    public void sel_common(View view) {
        isGood = false;
        isCommon = true;
        isBad = false;
        cb_1.setChecked(false);
        cb_2.setChecked(true);
        cb_3.setChecked(false);

    }

    public void sel_bad(View view) {

        isGood = false;
        isCommon = false;
        isBad = true;
        cb_1.setChecked(false);
        cb_2.setChecked(false);
        cb_3.setChecked(true);
    }

    /**
     * An overload that takes a View so it can be used as a click handler. It calls the no-argument
     * Activity.finish() to close the screen.
     */
    public void finish(View view) {
        ToastUtils.showShortToast(this,"谢谢您的评价");
        finish();
    }
}
