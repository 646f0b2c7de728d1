/*
 * Edits a discount value in a dialog that opens with the given text in the field. Confirm accepts
 * the text only if it parses as a float no greater than 100. It then hands the original string to
 * the OnNumberEditListener and closes; otherwise a toast is shown and the dialog stays open. The
 * listener has to be registered before confirm is tapped.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.R;

public class ServiceDiscountEditDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String number;
    private EditText edit_number;
    private Button btn_cancel, btn_confirm;
    private OnNumberEditListener onNumberEditListener;

    public ServiceDiscountEditDialog(Context context) {
        super(context);
    }

    public ServiceDiscountEditDialog(Context context, String number, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.number = number;
    }

    protected ServiceDiscountEditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_discount);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        edit_number = (EditText) findViewById(R.id.edit_number);

        // The starting text comes from the constructor and is shown as is, with the field focused
        // so editing continues from the end of the given value.
        edit_number.setText(number);
        String content = edit_number.getText().toString();
//将光标移至文字末尾
        edit_number.setSelection(content.length());
        edit_number.requestFocus();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discount = edit_number.getText().toString();
                if (!TextUtils.isEmpty(discount)) {
                    // Text that is not a number, such as "." alone, is refused with a toast.
                    Float discount_f;
                    try {
                        discount_f = Float.parseFloat(discount);
                    } catch (NumberFormatException e) {
                        ToastUtils.showShortToast(context, "请输入折扣数值");
                        return;
                    }
                    // 100 itself is accepted while 100.5 is refused, and there is no lower bound
                    // here. The listener gets the typed string, for example "85.0", not the parsed
                    // float.
                    if (discount_f <= 100) {
                        onNumberEditListener.onNumberEdit(discount);
                        dismiss();
                    } else {
                        ToastUtils.showShortToast(context, "请输入小于100的数值");
                    }
                } else {
                    ToastUtils.showShortToast(context, "请输入折扣数值");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Replaces any previously set listener.
     */
    public void setOnNumberEditListener(OnNumberEditListener onNumberEditListener) {
        this.onNumberEditListener = onNumberEditListener;
    }

    /**
     * Called with the raw confirmed text, already checked to parse as a float of at most 100.
     */
    public interface OnNumberEditListener {
        void onNumberEdit(String number);
    }
}
