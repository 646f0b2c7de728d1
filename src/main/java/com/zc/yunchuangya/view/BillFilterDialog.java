/*
 * Shows a bill filter dialog with a name field, start and end date labels that open date pickers,
 * six category buttons of which one is highlighted at a time, and reset and confirm buttons. Both
 * date labels open DatePickerDialogs that share one Calendar and one OnDateSetListener. isStart is
 * set by the tapped label and tells upDateDate which of startTime and endTime to write and check.
 * The category buttons go through initBtn, which recolors them and records the tapped position in
 * selIndex. Confirm dismisses the dialog and passes the dates, the typed name and selIndex to the
 * listener set through setOnFilterConfirmListener.
 */
package com.zc.yunchuangya.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.LoadingActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.utils.DateUtils;
import com.zc.yunchuangya.utils.DensityUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BillFilterDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the constructor taking a theme assigns it; onCreate, the date pickers and the toasts
     * all read it.
     */
    private Context context;
    private EditText edit_user;
    private TextView text_start_time, text_end_time;
    private Button btn_bill_1, btn_bill_2, btn_bill_3, btn_bill_4, btn_bill_5, btn_bill_6;
    private Button btn_reset, btn_confirm;

    /**
     * Holds the six category buttons in order, so a button's list position is the index initBtn
     * receives and the listener reports.
     */
    private List<Button> btnList = new ArrayList();

    private onFilterConfirmListener onFilterConfirmListener;

    /**
     * Set by the tapped date label before its picker opens; upDateDate reads it to decide which
     * field the picked date fills.
     */
    private boolean isStart = true;
    /**
     * Both stay null until a date is picked or reset runs, so the listener can receive null;
     * otherwise they hold yyyy-MM-dd text, or an empty string after reset.
     */
    private String startTime, endTime;

    /**
     * Shared by both pickers, so each one opens on the last date picked in either, even a rejected
     * end date.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Copies the picked day into calendar, then lets upDateDate format and validate it;
     * monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    public BillFilterDialog(Context context) {
        super(context);
    }

    public BillFilterDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected BillFilterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bill_filter);
        LinearLayout layout_dialog_filter = findViewById(R.id.layout_dialog_filter);
        // Width is the screen width less 60 dp. For example, if dip2px gives 180 px for 60 dp on a
        // 1080 px wide screen, the panel is 900 px wide. Height is fixed at 310 dp.
        layout_dialog_filter.getLayoutParams().width = LoadingActivity.screenWidth - DensityUtil.dip2px(context, 60);
        layout_dialog_filter.getLayoutParams().height = DensityUtil.dip2px(context, 310);

        edit_user = findViewById(R.id.edit_user);
        text_start_time = findViewById(R.id.text_start_time);
        text_end_time = findViewById(R.id.text_end_time);
        text_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        btn_bill_1 = findViewById(R.id.btn_bill_1);
        btn_bill_2 = findViewById(R.id.btn_bill_2);
        btn_bill_3 = findViewById(R.id.btn_bill_3);
        btn_bill_4 = findViewById(R.id.btn_bill_4);
        btn_bill_5 = findViewById(R.id.btn_bill_5);
        btn_bill_6 = findViewById(R.id.btn_bill_6);

        btnList.clear();
        btnList.add(btn_bill_1);
        btnList.add(btn_bill_2);
        btnList.add(btn_bill_3);
        btnList.add(btn_bill_4);
        btnList.add(btn_bill_5);
        btnList.add(btn_bill_6);

        btn_bill_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn(0);
            }
        });
        btn_bill_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn(1);
            }
        });
        btn_bill_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn(2);
            }
        });
        btn_bill_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn(3);
            }
        });
        btn_bill_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn(4);
            }
        });
        btn_bill_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBtn(5);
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
                // The dialog is hidden before the listener is called.
                dismiss();
                confirm();
            }
        });
    }

    /**
     * Formats calendar as yyyy-MM-dd into the field chosen by isStart, and always accepts and
     * shows a start date. An end date needs a start date and must not fall before it. For example,
     * with a start on the 10th, an end picked on the 5th of that month gives a smaller stamp, so a
     * toast appears and endTime goes back to prevEndTime. An end on the 10th passes, because equal
     * stamps are allowed.
     */
    private void upDateDate() {
        // Saved before the field is overwritten so a rejected end date can be rolled back.
        String prevEndTime = endTime;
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
                // endTime keeps its previous value here, so it matches what the label shows.
                endTime = prevEndTime;
                return;
            }
            long selEndTime = DateUtils.dateToStamp(endTime);
            long selStartTime = DateUtils.dateToStamp(startTime);
            if (selEndTime < selStartTime) {
                ToastUtils.showShortToast(context, "所选结束日期不能小于开始时间");
                // The rejected end date is dropped and the earlier end date, which the label
                // still shows, is kept.
                endTime = prevEndTime;
            } else {
                text_end_time.setText(endTime);
            }
        }
    }

    /**
     * Position of the highlighted category button. It is 0 before any button is tapped, and
     * confirm reports it.
     */
    private int selIndex = 0;

    /**
     * Styles the button at index blue with white text and all the others with the black background
     * and #333333 text, and records index in selIndex. An index outside 0 to 5 matches no button,
     * so every button is drawn unselected and selIndex keeps its old value.
     */
    private void initBtn(int index) {
        for (int i = 0; i < btnList.size(); i++) {
            Button btn = btnList.get(i);
            if (i == index) {
                selIndex = index;
                btn.setBackgroundResource(R.drawable.button_all_round_bg_blue);
                btn.setTextColor(Color.WHITE);
            } else {
                btn.setBackgroundResource(R.drawable.button_all_round_bg_black);
                btn.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Clears both dates and the name, restores the placeholder labels and reselects the first
     * button. The shared calendar is not rewound, so the pickers still open on the last picked
     * date.
     */
    private void reset() {
        startTime = "";
        endTime = "";
        text_start_time.setText("开始时间");
        text_end_time.setText("结束时间");
        edit_user.setText("");
        initBtn(0);
    }

    private void confirm() {
        String name = edit_user.getText().toString();
        // The listener is called without a null check, so setOnFilterConfirmListener must run
        // before confirm is pressed.
        onFilterConfirmListener.onFilterConfirm(startTime, endTime, name, selIndex);
    }

    public void setOnFilterConfirmListener(BillFilterDialog.onFilterConfirmListener onFilterConfirmListener) {
        this.onFilterConfirmListener = onFilterConfirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public interface onFilterConfirmListener {
        /**
         * index is the selected button's position, 0 to 5. The dates are yyyy-MM-dd strings, empty
         * after reset, or null if never picked.
         */
        void onFilterConfirm(String startTime, String endTime, String name, int index);
    }
}
