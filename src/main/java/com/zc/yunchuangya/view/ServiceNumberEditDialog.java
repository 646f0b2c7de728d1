/*
 * Edits a service count in a dialog that opens with the text given to its constructor. The add and
 * reduce controls parse the field as an int and step it by one, and the reduce control never takes
 * it below 1. Confirm passes the non-empty text to the OnNumberEditListener and closes. Cancel
 * closes without a callback, and the listener must be set before confirm is tapped.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.R;

public class ServiceNumberEditDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String number;
    private EditText edit_number;
    private Button btn_cancel, btn_confirm;
    private RelativeLayout rl_reduce,rl_add;
    private OnNumberEditListener onNumberEditListener;

    public ServiceNumberEditDialog(Context context) {
        super(context);
    }

    public ServiceNumberEditDialog(Context context, String number, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Kept for onCreate, which puts it in the field; nothing here checks that it is a number.
        this.number = number;
    }

    protected ServiceNumberEditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_number);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        rl_reduce= (RelativeLayout)findViewById(R.id.rl_reduce);
        rl_add= (RelativeLayout)findViewById(R.id.rl_add);
        edit_number = (EditText) findViewById(R.id.edit_number);

        // A null number leaves the field empty, and then the plus or minus control does
        // nothing.
        edit_number.setText(number);
        String content = edit_number.getText().toString();
//将光标移至文字末尾
        edit_number.setSelection(content.length());
        edit_number.requestFocus();

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or non-integer text is ignored; adding past Integer.MAX_VALUE
                // wraps negative.
                int number;
                try {
                    number= Integer.parseInt(edit_number.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                number+=1;
                // The caret is put back at the end after the new text is written, so further
                // typing appends to the number.
                edit_number.setText(String.valueOf(number));
                String content = edit_number.getText().toString();
                //将光标移至文字末尾
                edit_number.setSelection(content.length());
            }
        });
        rl_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same parse rule as the add control; then 5 becomes 4, 2 becomes 1, and
                // 1 or 0 stays unchanged.
                int number;
                try {
                    number= Integer.parseInt(edit_number.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if(number>1){
                    number-=1;
                    edit_number.setText(String.valueOf(number));
                    String content = edit_number.getText().toString();
                    //将光标移至文字末尾
                    edit_number.setSelection(content.length());
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so text such as "0", or text the plus and minus
                // controls could not parse, is still passed on as typed.
                String number = edit_number.getText().toString();
                if (!TextUtils.isEmpty(number)) {
                    onNumberEditListener.onNumberEdit(number);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(context, "请输入服务次数");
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
     * Receives the confirmed field text as a string.
     */
    public interface OnNumberEditListener {
        void onNumberEdit(String number);
    }
}
