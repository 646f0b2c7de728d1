/*
 * Shows six labelled counts from the given data in the notice's text view, one per line, and
 * closes when its button is pressed; a count the data lacks reads "0".
 */
package com.zc.yunchuangya;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zc.yunchuangya.bean.ActiveBaseBean;

/**
 * Shown when enabling an item is refused because the shop's enabled items are at their limit
 * (answer "513"): how many of each kind are enabled, from the answer's data.
 */
public class ActiveNoticeDialog extends Dialog {

    private ActiveBaseBean.BaseData data;

    public ActiveNoticeDialog(Context context, ActiveBaseBean.BaseData data, int themeResId) {
        super(context, themeResId);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_active_notice);
        TextView text_active_num = (TextView) findViewById(R.id.text_active_num);
        // Without data the text view keeps whatever the layout gives it, and the button still
        // closes the dialog.
        if (data != null) {
            text_active_num.setText("预约项目：" + num(data.getBookNum())
                    + "\n优惠券：" + num(data.getCouponNum())
                    + "\n会员卡：" + num(data.getCardNum())
                    + "\n广告：" + num(data.getAdvertisingNum())
                    + "\n营销活动：" + num(data.getMarketingNum())
                    + "\n总数：" + num(data.getTotalNum()));
        }
        findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null becomes "0", so a count missing from the answer reads 0 rather than the word null; any
     * other string, even an empty one, is shown as given.
     */
    private static String num(String value) {
        return value == null ? "0" : value;
    }
}
