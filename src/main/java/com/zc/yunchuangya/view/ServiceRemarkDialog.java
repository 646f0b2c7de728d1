/*
 * Edits a single remark in a dialog. The constructor stores the starting text, and onCreate puts
 * it into the field with the cursor at its end. Cancel just dismisses. Confirm trims the text,
 * passes it to the listener if one is set, and then dismisses, so a field of only spaces arrives
 * as "".
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.yunchuangya.R;

/**
 * Dialog for an order's remark: starts from the remark given, and confirm hands the text (possibly
 * empty) to the listener.
 */
public class ServiceRemarkDialog extends Dialog {

    /**
     * Read only in onCreate, so changing it after the dialog has been created does not change the
     * field.
     */
    private String remark;
    private EditText edit_remark;
    private OnContentInputListener onContentInputListener;

    public ServiceRemarkDialog(Context context, int theme, String remark) {
        super(context, theme);
        this.remark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_remark);

        ((TextView) findViewById(R.id.text_title)).setText("备注");

        Button btn_cancel = findViewById(R.id.btn_cancel);
        Button btn_confirm = findViewById(R.id.btn_confirm);
        edit_remark = findViewById(R.id.edit_remark);
        // A null or empty remark leaves the field blank. Otherwise the cursor is placed after the
        // last character so typing continues the text.
        if (!TextUtils.isEmpty(remark)) {
            edit_remark.setText(remark);
            edit_remark.setSelection(remark.length());
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is optional: without one, confirm behaves like cancel. With one, it is
        // called before dismiss, using the trimmed text.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentInputListener != null) {
                    onContentInputListener.onContentInput(edit_remark.getText().toString().trim());
                }
                dismiss();
            }
        });
    }

    public void setOnContentInputListener(OnContentInputListener onContentInputListener) {
        this.onContentInputListener = onContentInputListener;
    }

    public interface OnContentInputListener {
        /**
         * Despite its name, the parameter carries the trimmed remark text.
         */
        void onContentInput(String number);
    }
}
