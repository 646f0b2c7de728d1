/*
 * Asks the user for a number of months without a store visit, for use as a filter value. The
 * confirm button reads the text field. Non-empty text is handed as a string to the registered
 * OnNumberEditListener and the dialog closes. Empty text shows a short toast and leaves the dialog
 * open.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.R;

/**
 * Description : 按未到店月数筛选
 */
public class VipManagerFilterDateEditDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button btn_confirm;
    private EditText edit_number;

    public VipManagerFilterDateEditDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This constructor keeps the context that the empty-input toast uses.
     */
    public VipManagerFilterDateEditDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected VipManagerFilterDateEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_filter_date);
        btn_confirm = findViewById(R.id.btn_confirm);
        edit_number = findViewById(R.id.edit_number);
        String content = edit_number.getText().toString();
        // Moves the cursor past any text the layout supplies and gives the field focus before the
        // user types.
        edit_number.setSelection(content.length());
        edit_number.requestFocus();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String discount = edit_number.getText().toString();
                // Only emptiness is checked, and the text goes to the listener unparsed, so the
                // receiver must deal with zero or non-numeric input. setOnNumberEditListener must
                // be called before the user confirms, because the callback is invoked without a
                // null check.
                if (!TextUtils.isEmpty(discount)) {
                    onNumberEditListener.onNumberEdit(discount);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(context, "请输入未到店月数");
                }
            }
        });
    }

    public void setOnNumberEditListener(OnNumberEditListener onNumberEditListener) {
        this.onNumberEditListener = onNumberEditListener;
    }

    private OnNumberEditListener onNumberEditListener;

    public interface OnNumberEditListener {
        void onNumberEdit(String number);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
