/*
 * Lets the user pick one of three card validity types and, for the two day-based types, a day
 * count. initView seeds selType and the matching day field from "cardData". The three sel_type
 * handlers change selType, and showSel keeps one tick image visible for it. confirm checks the day
 * count and returns the choice.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.CardDetailBean;

/**
 * A card's validity, chosen for the card forms (AddVipCardType1–5): "1" never expires, "2" so
 * many days from the day the card is opened, "3" so many days from its first use. The card's
 * current choice comes in "cardData"; the choice goes back with result code 103 as "selType" and
 * "selDay" (the days, for "2" and "3").
 */
public class ValidCardTypeSelectActivity extends BaseActivity {

    private ImageView image_sel1, image_sel2, image_sel3;
    private EditText edit_days2, edit_days3;
    /**
     * Defaults to "1" when no card or no validity type is passed in; showSel and confirm both read
     * only this field to know the choice.
     */
    private String selType = "1";

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_valid_card_type_select;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        image_sel1 = (ImageView) findViewById(R.id.image_sel1);
        image_sel2 = (ImageView) findViewById(R.id.image_sel2);
        image_sel3 = (ImageView) findViewById(R.id.image_sel3);
        edit_days2 = (EditText) findViewById(R.id.edit_days2);
        edit_days3 = (EditText) findViewById(R.id.edit_days3);

        CardDetailBean.CardDetailData cardData = (CardDetailBean.CardDetailData) getIntent().getSerializableExtra("cardData");
        if (cardData != null && cardData.getValidityType() != null) {
            // The day count goes only into the field of the card's current type; the other day
            // field starts empty.
            selType = cardData.getValidityType();
            if (selType.equals("2")) {
                edit_days2.setText(cardData.getValidityDays());
            } else if (selType.equals("3")) {
                edit_days3.setText(cardData.getValidityDays());
            }
        }
        showSel();
    }

    /**
     * INVISIBLE rather than GONE keeps each row's space, so the layout does not shift as the tick
     * moves.
     */
    private void showSel() {
        image_sel1.setVisibility(selType.equals("1") ? View.VISIBLE : View.INVISIBLE);
        image_sel2.setVisibility(selType.equals("2") ? View.VISIBLE : View.INVISIBLE);
        image_sel3.setVisibility(selType.equals("3") ? View.VISIBLE : View.INVISIBLE);
    }

    public void sel_type1(View view) {
        selType = "1";
        showSel();
    }

    public void sel_type2(View view) {
        selType = "2";
        showSel();
    }

    public void sel_type3(View view) {
        selType = "3";
        showSel();
    }

    /**
     * The days of "2" and "3" must be a whole number above 0.
     */
    public void confirm(View view) {
        // Only the field of the chosen type is read, so text left in the other field is ignored;
        // type "1" sends an empty selDay.
        String selDay = "";
        if (selType.equals("2")) {
            selDay = edit_days2.getText().toString();
        } else if (selType.equals("3")) {
            selDay = edit_days3.getText().toString();
        }
        // No trimming and no leading zero: "30" passes, while "030", " 30" and "0" are refused.
        if (!selType.equals("1") && (TextUtils.isEmpty(selDay) || !selDay.matches("[1-9][0-9]*"))) {
            ToastUtils.showShortToast(this, "请输入有效天数");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selType", selType);
        intent.putExtra("selDay", selDay);
        // setResult must come before finish so the caller receives these extras.
        setResult(103, intent);
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }
}
