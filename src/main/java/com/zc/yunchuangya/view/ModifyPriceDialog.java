/*
 * Asks for a new price by reusing the service remark dialog layout, giving it a new title and
 * switching its text field to numeric decimal input. Cancel only dismisses the dialog. Confirm
 * passes the raw text to the listener set through setOnContentInputListener and then dismisses.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.yunchuangya.R;

public class ModifyPriceDialog extends Dialog implements View.OnClickListener {

    private Button btn_cancel, btn_confirm;
    private EditText edit_remark;

    private OnContentInputListener onContentInputListener;

    public ModifyPriceDialog(Context context) {
        super(context);
    }

    public ModifyPriceDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ModifyPriceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the service remark dialog, so the title and hint below are
        // overwritten for price entry.
        setContentView(R.layout.dialog_service_remark);

        ((TextView) findViewById(R.id.text_title)).setText("修改价格");

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_confirm = findViewById(R.id.btn_confirm);
        edit_remark = findViewById(R.id.edit_remark);
        // The number class with the decimal flag gives a numeric keyboard; the text is passed on
        // unchecked and may be empty.
        edit_remark.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit_remark.setHint("请输入修改后价格");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss and without a null check, so
                // setOnContentInputListener must run before confirm is pressed.
                onContentInputListener.onContentInput(edit_remark.getText().toString());
                dismiss();
            }
        });
    }

    public void setOnContentInputListener(OnContentInputListener onContentInputListener) {
        this.onContentInputListener = onContentInputListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public interface OnContentInputListener {
        /**
         * content is the field's text exactly as typed, with no parsing.
         */
        void onContentInput(String content);
    }
}
