/*
 * Edits a numeric value in a dialog whose field opens with the text given to the constructor.
 * Confirm passes the field's non-empty text to the OnNumberEditListener and closes, or shows a
 * toast and stays open when the field is empty. Cancel closes without a callback. Unlike the
 * discount dialog, no range or number format is checked.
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

public class ServiceScoreEditDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String number;
    private EditText edit_number;
    private Button btn_cancel, btn_confirm;
    private OnNumberEditListener onNumberEditListener;

    public ServiceScoreEditDialog(Context context) {
        super(context);
    }

    public ServiceScoreEditDialog(Context context, String number, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.number = number;
    }

    protected ServiceScoreEditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_score);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        edit_number = (EditText) findViewById(R.id.edit_number);

        // Text from the constructor is shown as is; if it was null the field starts empty, and
        // confirm then shows a toast until something is typed.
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
                // Nothing but emptiness is checked, so the listener receives the text exactly as
                // typed.
                String discount = edit_number.getText().toString();
                if (!TextUtils.isEmpty(discount)) {
                    onNumberEditListener.onNumberEdit(discount);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(context, "请输入消费数值");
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
     * Replaces any earlier listener.
     */
    public void setOnNumberEditListener(OnNumberEditListener onNumberEditListener) {
        this.onNumberEditListener = onNumberEditListener;
    }

    /**
     * Receives the confirmed, non-empty field text.
     */
    public interface OnNumberEditListener {
        void onNumberEdit(String number);
    }
}
