/*
 * Lets the user set a product quantity in a dialog. The field starts at 1, and the add and reduce
 * controls step it by one. Confirm passes the text to the registered OnNumberEditListener and then
 * closes, while cancel closes without a callback. The listener must be set through
 * setOnNumberEditListener before confirm is tapped, and the theme constructor is the one that
 * stores the context used for the empty-input toast.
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
import android.widget.TextView;

import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.R;

public class ProductNumberEditDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private EditText edit_number;
    private Button btn_cancel, btn_confirm;
    private RelativeLayout rl_reduce,rl_add;
    private OnNumberEditListener onNumberEditListener;

    public ProductNumberEditDialog(Context context) {
        super(context);
    }

    public ProductNumberEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ProductNumberEditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_number);

        TextView text_title=(TextView)findViewById(R.id.text_title);
        text_title.setText("修改产品数量");

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        rl_reduce= (RelativeLayout)findViewById(R.id.rl_reduce);
        rl_add= (RelativeLayout)findViewById(R.id.rl_add);
        edit_number = (EditText) findViewById(R.id.edit_number);

        // The field is reset to 1 whenever onCreate runs, whatever value was shown before, and the
        // caret is moved to the end so typing appends.
        edit_number.setText("1");
        String content = edit_number.getText().toString();
//将光标移至文字末尾
        edit_number.setSelection(content.length());
        edit_number.requestFocus();

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is left as it is; parseInt throws if the field is not a whole
                // number, and number+1 wraps to a negative value past Integer.MAX_VALUE.
                if(TextUtils.isEmpty(edit_number.getText())) return;
                int number= Integer.parseInt(edit_number.getText().toString());
                number+=1;
                edit_number.setText(String.valueOf(number));
                String content = edit_number.getText().toString();
                //将光标移至文字末尾
                edit_number.setSelection(content.length());
            }
        });
        rl_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reduce control stops at 1: from 2 it goes to 1, and from 1 nothing changes.
                // A lower value typed by hand, such as 0, is likewise left as it is.
                if(TextUtils.isEmpty(edit_number.getText())) return;
                int number= Integer.parseInt(edit_number.getText().toString());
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
                // Only emptiness is checked, so text such as "007" or "0" reaches the listener
                // unchanged, as a string rather than a parsed number.
                String number = edit_number.getText().toString();
                if(!TextUtils.isEmpty(number)){
                    onNumberEditListener.onNumberEdit(number);
                    dismiss();
                }else{
                    ToastUtils.showShortToast(context,"请输入产品数量");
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
     * Stores the single callback; calling this again replaces the earlier listener.
     */
    public void setOnNumberEditListener(OnNumberEditListener onNumberEditListener){
        this.onNumberEditListener=onNumberEditListener;
    }

    /**
     * Receives the confirmed quantity as the field's non-empty text.
     */
    public interface OnNumberEditListener {
        void onNumberEdit(String number);
    }
}
