/*
 * Shows the coupon validity choice as three radio buttons with a day field and two date fields.
 * initView checks the radio for the coupon's current type, fills its fields, and wires both date
 * fields to pickDate, which also switches the choice to type 3. confirm reads the checked radio
 * and validates only what that type needs. It then normalises the day count and returns all four
 * values.
 */
package com.zc.yunchuangya;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.CouponDetailBean;

import java.util.Calendar;
import java.util.Locale;

/**
 * Chooses how long a coupon is valid: for ever ("1"), a number of days after it is got ("2"), or
 * between two dates ("3"). Opened by AddCouponActivity (request 103) with the coupon's current
 * choice as "data"; hands the choice back with result 103 as "selType", "selDay", "startTime" and
 * "endTime" (dates as yyyy-MM-dd).
 */
public class ValidTypeSelectActivity extends BaseActivity {

    private RadioButton radio_type1, radio_type2, radio_type3;
    private EditText edit_day;
    private TextView text_start_time, text_end_time;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_valid_type_select;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        radio_type1 = (RadioButton) findViewById(R.id.radio_type1);
        radio_type2 = (RadioButton) findViewById(R.id.radio_type2);
        radio_type3 = (RadioButton) findViewById(R.id.radio_type3);
        edit_day = (EditText) findViewById(R.id.edit_day);
        text_start_time = (TextView) findViewById(R.id.text_start_time);
        text_end_time = (TextView) findViewById(R.id.text_end_time);

        CouponDetailBean.CouponDetailData data = (CouponDetailBean.CouponDetailData) getIntent().getSerializableExtra("data");
        // A missing coupon or type falls back to "1", so data is dereferenced only on the "2" and
        // "3" branches, where it is known to be non-null.
        String type = data == null || data.getValidityType() == null ? "1" : data.getValidityType();
        if (type.equals("2")) {
            radio_type2.setChecked(true);
            edit_day.setText(data.getValidityDays());
        } else if (type.equals("3")) {
            radio_type3.setChecked(true);
            // Dates are shown as the coupon holds them; pickDate reopens on them only if they read
            // yyyy-MM-dd.
            text_start_time.setText(data.getValiditySd());
            text_end_time.setText(data.getValidityEd());
        } else {
            radio_type1.setChecked(true);
        }

        text_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(text_start_time);
            }
        });
        text_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(text_end_time);
            }
        });
    }

    /** Opens a date picker at the date the field shows (today if none); the date picked fills the field and chooses type 3. */
    private void pickDate(final TextView field) {
        // Starts at today; a field already in yyyy-MM-dd form moves it to that day. Calendar
        // months count from 0, so the text "07" at positions 5–7 becomes month 6.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        String shown = field.getText().toString();
        // Anything else, such as an empty field, leaves the picker on today.
        if (shown.matches("\\d{4}-\\d{2}-\\d{2}")) {
            calendar.set(Integer.parseInt(shown.substring(0, 4)), Integer.parseInt(shown.substring(5, 7)) - 1,
                    Integer.parseInt(shown.substring(8, 10)));
        }
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months also count from 0, so month 6 is written back as "07";
                        // %02d pads day 5 to "05", keeping the form pickDate and confirm expect.
                        field.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                        // Picking either date checks type 3, so the dates just chosen are the ones
                        // confirm will validate.
                        radio_type3.setChecked(true);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Type 2 needs a whole number of days above 0; type 3 both dates, the end not before the start
     * (the dates compare as text, being yyyy-MM-dd).
     */
    public void confirm(View view) {
        // The checked radio decides; if none is checked, the choice falls back to "1".
        String selType = radio_type2.isChecked() ? "2" : radio_type3.isChecked() ? "3" : "1";
        // Trimmed, so " 30 " counts as 30.
        String selDay = edit_day.getText().toString().trim();
        String startTime = text_start_time.getText().toString();
        String endTime = text_end_time.getText().toString();
        if (selType.equals("2")) {
            if (TextUtils.isEmpty(selDay)) {
                ToastUtils.showShortToast(this, "请输入有效天数");
                return;
            }
            // Allows up to five significant digits after any leading zeros: "007" and "99999"
            // pass, while "0", "100000" and "1.5" are refused.
            if (!selDay.matches("0*[1-9][0-9]{0,4}")) {
                ToastUtils.showShortToast(this, "有效天数需为大于0的整数");
                return;
            }
            // parseInt strips the leading zeros, so "007" is sent as "7"; five digits keep the
            // value far below int overflow.
            selDay = String.valueOf(Integer.parseInt(selDay));
        } else if (selType.equals("3")) {
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShortToast(this, "请选择开始日期");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                ToastUtils.showShortToast(this, "请选择结束日期");
                return;
            }
            // Equal dates compare as 0 and pass, so a one-day range is allowed.
            if (endTime.compareTo(startTime) < 0) {
                ToastUtils.showShortToast(this, "结束日期不能早于开始日期");
                return;
            }
        }
        // All four extras go back whatever the type; the ones the type does not use carry whatever
        // their fields show.
        Intent intent = new Intent();
        intent.putExtra("selType", selType);
        intent.putExtra("selDay", selDay);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        setResult(103, intent);
        finish();
    }
}
