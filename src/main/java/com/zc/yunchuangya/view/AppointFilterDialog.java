/*
 * Lets the user narrow the appointment list and returns the choices through a listener. Two text
 * views open a shared date picker, and a flag records which of them asked, so the picked day lands
 * in the right field. An end day is accepted only after a start day and only if it is not earlier.
 * The clerk choices are filled in after creation from a direct model call. Reset clears the fields
 * without notifying anyone, and confirm dismisses and then reports the current values.
 */
package com.zc.yunchuangya.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.model.SellerOptModel;
import com.zc.yunchuangya.utils.DateUtils;
import com.zc.yunchuangya.utils.SPHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * Filter of the appointments: a range of arrival days, the member's name or phone and the clerk
 * who serves (one of the shop's clerks, or all), handed to the listener as
 * (startTime, endTime, name, seller) when confirmed; seller is the clerk's clerkId, "" for all.
 */
public class AppointFilterDialog extends Dialog {

    private Context context;
    private EditText edit_user;
    private TextView text_start_time, text_end_time;
    private RadioGroup rg_seller;
    private Button btn_reset, btn_confirm;

    private onFilterConfirmListener onFilterConfirmListener;

    /**
     * Set by the start or end text view just before the picker opens; upDateDate later reads it to
     * decide which field the picked day goes to.
     */
    private boolean isStart = true;
    /**
     * An empty string means no day chosen yet, and it is also what reset restores and what the
     * listener gets when nothing was picked.
     */
    private String startTime = "", endTime = "";

    /**
     * Shared by both pickers: it holds the last picked day, so each picker opens on today at first
     * and then on the previous pick, whether start or end.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Uses the same yyyy-MM-dd pattern that DateUtils.dateToStamp parses, so the end-before-start
     * check can compare the stored strings.
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored directly; the day is
        // written to the calendar before upDateDate formats it.
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    public AppointFilterDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appoint_filter);
        // Makes the dialog span the screen width and only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        edit_user = findViewById(R.id.edit_user);
        text_start_time = findViewById(R.id.text_start_time);
        text_end_time = findViewById(R.id.text_end_time);
        rg_seller = findViewById(R.id.rg_seller);
        btn_reset = findViewById(R.id.btn_reset);
        btn_confirm = findViewById(R.id.btn_confirm);

        text_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = true;
                showDatePicker();
            }
        });
        text_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = false;
                showDatePicker();
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored days, texts, name and clerk choice are cleared; the calendar
                // keeps its last day, and the listener is not called until confirm is pressed.
                startTime = "";
                endTime = "";
                text_start_time.setText("开始时间");
                text_end_time.setText("结束时间");
                edit_user.setText("");
                rg_seller.check(R.id.rb_seller_all);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are read after dismissing, which works because they still exist. The
                // listener must be set before confirm is pressed, because it is called without a
                // null check.
                dismiss();
                View checked = rg_seller.findViewById(rg_seller.getCheckedRadioButtonId());
                // The checked button's tag is the clerkId set in onSellerList, so choosing a clerk
                // whose clerkId is "12" gives seller "12". When no button is checked, or the
                // checked one has no tag, seller is "".
                String seller = checked == null || checked.getTag() == null ? "" : (String) checked.getTag();
                onFilterConfirmListener.onFilterConfirm(startTime, endTime, edit_user.getText().toString(), seller);
            }
        });

        // Runs once per dialog, when it is first created, so reopening the same dialog does not
        // refetch the clerks. The empty string and "1" are passed as clerkPostId and cur.
        new SellerOptModel().seller_list(SPHelper.getAppId(), "", "1").subscribe(new Consumer<SellerSelectBean>() {
            @Override
            public void accept(SellerSelectBean bean) {
                onSellerList(bean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Without the clerks the filter still works on days and the member.
            }
        });
    }

    private void showDatePicker() {
        // The picker starts on the calendar's current day and reports through dateSetListener,
        // which writes into the same calendar.
        DatePickerDialog dateDlg = new DatePickerDialog(context, R.style.MyDatePickerDialogTheme,
                dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDlg.show();
    }

    /** The shop's clerks, one choice each after "全部". */
    public void onSellerList(SellerSelectBean bean) {
        // Any reply other than code "200" or one with no data leaves the radio group as it was, so
        // only the all-clerks choice remains.
        if (!"200".equals(bean.getCode()) || bean.getData() == null) {
            return;
        }
        // Checking the first button before removal keeps the checked button from being one that is
        // removed. The loop then deletes every child after index 0: with four children it removes
        // 3, 2 and 1, so a second reply replaces the clerks instead of adding them twice.
        rg_seller.check(R.id.rb_seller_all);
        for (int i = rg_seller.getChildCount() - 1; i > 0; i--) {
            rg_seller.removeViewAt(i);
        }
        List<SellerSelectBean.SellerSelectData> list = bean.getData();
        for (SellerSelectBean.SellerSelectData data : list) {
            RadioButton rb = new RadioButton(context);
            // Each generated button needs its own id for the RadioGroup to track which one is
            // checked and for getCheckedRadioButtonId to find it on confirm.
            rb.setId(View.generateViewId());
            rb.setText(data.getNickname());
            rb.setTag(data.getClerkId());
            rg_seller.addView(rb);
        }
    }

    /** An end day needs a start day and must not be before it. */
    private void upDateDate() {
        String date = fmtDate.format(calendar.getTime());
        // A start day is always taken as picked. An end day is refused with a toast when no start
        // exists or when it falls on an earlier day; the same day as the start passes because the
        // check is strictly less-than.
        if (isStart) {
            startTime = date;
            text_start_time.setText(startTime);
        } else if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showShortToast(context, "请先选择开始日期");
        } else if (DateUtils.dateToStamp(date) < DateUtils.dateToStamp(startTime)) {
            ToastUtils.showShortToast(context, "所选结束日期不能小于开始时间");
        } else {
            endTime = date;
            text_end_time.setText(endTime);
        }
    }

    public void setOnFilterConfirmListener(AppointFilterDialog.onFilterConfirmListener onFilterConfirmListener) {
        this.onFilterConfirmListener = onFilterConfirmListener;
    }

    public interface onFilterConfirmListener {
        void onFilterConfirm(String startTime, String endTime, String name, String seller);
    }
}
