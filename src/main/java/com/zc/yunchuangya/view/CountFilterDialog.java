/*
 * Shows a date-range filter dialog with start and end labels that open date pickers, plus reset
 * and confirm buttons. Both pickers share one Calendar and one OnDateSetListener. isStart is set
 * by the tapped label and tells upDateDate which of startTime and endTime to fill and check.
 * Confirm dismisses the dialog and hands the two date strings to the listener set through
 * setOnFilterConfirmListener.
 */
package com.zc.yunchuangya.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.LoadingActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.utils.DateUtils;
import com.zc.yunchuangya.utils.DensityUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CountFilterDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by every constructor; onCreate and the pickers dereference it.
     */
    private Context context;
    private Button btn_reset, btn_confirm;
    private TextView text_start_time, text_end_time;

    private onFilterConfirmListener onFilterConfirmListener;

    private boolean isStart = true;
    /**
     * Null until a date is picked or reset runs. Otherwise they hold yyyy-MM-dd text, or an empty
     * string after reset or after a rejected end date.
     */
    private String startTime, endTime;

    /**
     * Shared by both pickers, so each one opens on the last date picked in either, whether it was
     * accepted or rejected.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    public CountFilterDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CountFilterDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected CountFilterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_count_filter);
        LinearLayout layout_dialog_filter = findViewById(R.id.layout_dialog_filter);
        layout_dialog_filter.getLayoutParams().width = LoadingActivity.screenWidth - DensityUtil.dip2px(context, 60);
        // Width is the screen width less 60 dp; height is fixed at 160 dp.
        layout_dialog_filter.getLayoutParams().height = DensityUtil.dip2px(context, 160);

        text_start_time = findViewById(R.id.text_start_time);
        text_end_time = findViewById(R.id.text_end_time);
        text_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before show so that onDateSet fills the start field and not the end
                // field.
                isStart = true;
                DatePickerDialog dateDlg = new DatePickerDialog(context, R.style.MyDatePickerDialogTheme,
                        dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
            }
        });
        text_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = false;
                DatePickerDialog dateDlg = new DatePickerDialog(context, R.style.MyDatePickerDialogTheme,
                        dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
            }
        });

        btn_reset = findViewById(R.id.btn_reset);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirm();
            }
        });
    }

    /**
     * Writes the formatted calendar date into the field chosen by isStart, and always accepts a
     * start date. An end date needs a start date and must not fall before it. A same-day end
     * passes. An end on the 5th against a start on the 10th gives a smaller stamp, so the field is
     * emptied and the label goes back to its placeholder.
     */
    private void upDateDate() {
        if (isStart) {
            startTime = fmtDate.format(calendar.getTime());
        } else {
            endTime = fmtDate.format(calendar.getTime());
        }
        if (isStart) {
            text_start_time.setText(startTime);
        } else {
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showShortToast(context, "请先选择开始日期");
                // On this path the picked end value is discarded.
                endTime = "";
                return;
            }
            // Both dates are turned into stamps by DateUtils.dateToStamp and compared as longs;
            // equal values pass.
            long selEndTime = DateUtils.dateToStamp(endTime);
            long selStartTime = DateUtils.dateToStamp(startTime);
            if (selEndTime < selStartTime) {
                ToastUtils.showShortToast(context, "所选结束日期不能小于开始时间");
                // Clears the value and restores the end label placeholder.
                endTime = "";
                text_end_time.setText("结束时间");
            } else {
                text_end_time.setText(endTime);
            }
        }
    }

    /**
     * Clears both dates and restores both placeholder labels; the shared calendar keeps its last
     * picked date.
     */
    private void reset() {
        startTime = "";
        endTime = "";
        text_start_time.setText("开始时间");
        text_end_time.setText("结束时间");
    }

    private void confirm() {
        // Called without a null check, so a listener must be set before confirm is pressed. Either
        // argument may be null or empty.
        onFilterConfirmListener.onFilterConfirm(startTime, endTime);
    }

    public void setOnFilterConfirmListener(CountFilterDialog.onFilterConfirmListener onFilterConfirmListener) {
        this.onFilterConfirmListener = onFilterConfirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public interface onFilterConfirmListener {
        /**
         * Receives yyyy-MM-dd strings, which are empty after reset or a rejected end date and null
         * if never picked.
         */
        void onFilterConfirm(String startTime, String endTime);
    }
}
