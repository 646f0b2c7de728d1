/*
 * Shows a picker of five membership card types, labels each row from a list of per-type name and
 * count data, and handles a tap on a row. On a tap it closes itself, writes a position into
 * VipCardMangeActivity's static selPosition and opens the add-card screen for that type with the
 * extra "flag" set to "1". Rows and stored positions run in opposite order: type 1 stores 4 and
 * type 5 stores 0.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.yunchuangya.AddVipCardType1Activity;
import com.zc.yunchuangya.AddVipCardType2Activity;
import com.zc.yunchuangya.AddVipCardType3Activity;
import com.zc.yunchuangya.AddVipCardType4Activity;
import com.zc.yunchuangya.AddVipCardType5Activity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.VipCardMangeActivity;
import com.zc.yunchuangya.bean.CardCateAccountBean;

import java.util.List;

/**
 * Description : 会员卡类型选择弹窗
 */
public class VipCardTypeDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the three-argument public constructor, and every row's click starts its activity
     * from this context, so the dialog must be built with that constructor.
     */
    private Context context;
    private LinearLayout layout_type1, layout_type2, layout_type3, layout_type4, layout_type5;
    private TextView text_type1,text_type2,text_type3,text_type4, text_type5;
    /**
     * Read in onCreate without a null check, so it must be non-null; each entry's type must also
     * be non-null because it is compared with equals.
     */
    private List<CardCateAccountBean.CardCateAccountData> cardCountList;

    public VipCardTypeDialog(Context context) {
        super(context);
    }

    public VipCardTypeDialog(Context context, List<CardCateAccountBean.CardCateAccountData> cardCountList, int theme) {
        super(context, theme);
        this.context = context;
        this.cardCountList = cardCountList;
    }

    protected VipCardTypeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_card_type);
        layout_type1 = findViewById(R.id.layout_type1);
        layout_type2 = findViewById(R.id.layout_type2);
        layout_type3 = findViewById(R.id.layout_type3);
        layout_type4 = findViewById(R.id.layout_type4);
        layout_type5 = findViewById(R.id.layout_type5);
        text_type1 = findViewById(R.id.text_type1);
        text_type2 = findViewById(R.id.text_type2);
        text_type3 = findViewById(R.id.text_type3);
        text_type4 = findViewById(R.id.text_type4);
        text_type5 = findViewById(R.id.text_type5);
        // Each entry is matched on its type string "1" to "5". Other types are skipped, a later
        // entry with the same type overwrites the earlier text, and rows with no entry keep the
        // layout's own text. Example: an entry of type "2" with name "Gold" and stats "3" makes
        // the second row read "Gold 3".
        for (CardCateAccountBean.CardCateAccountData data : cardCountList) {
            if (data.getType().equals("1")) {
                text_type1.setText(data.getName() + " " + data.getStats());
            } else if (data.getType().equals("2")) {
                text_type2.setText(data.getName() + " " + data.getStats());
            } else if (data.getType().equals("3")) {
                text_type3.setText(data.getName() + " " + data.getStats());
            } else if (data.getType().equals("4")) {
                text_type4.setText(data.getName() + " " + data.getStats());
            } else if (data.getType().equals("5")) {
                text_type5.setText(data.getName() + " " + data.getStats());
            }
        }

        layout_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed, then the position is stored before the intent is sent.
                // selPosition is static, so the value outlives this dialog and is shared with
                // everything that reads VipCardMangeActivity.selPosition.
                dismiss();
                VipCardMangeActivity.selPosition = 4;
                Intent intent = new Intent(context, AddVipCardType1Activity.class);
                // Every row passes the same flag value; only the target activity class and the
                // stored position differ between the five handlers.
                intent.putExtra("flag", "1");
                context.startActivity(intent);
            }
        });
        layout_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                VipCardMangeActivity.selPosition = 3;
                Intent intent = new Intent(context, AddVipCardType2Activity.class);
                intent.putExtra("flag", "1");
                context.startActivity(intent);
            }
        });
        layout_type3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                VipCardMangeActivity.selPosition = 2;
                Intent intent = new Intent(context, AddVipCardType3Activity.class);
                intent.putExtra("flag", "1");
                context.startActivity(intent);
            }
        });
        layout_type4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                VipCardMangeActivity.selPosition = 1;
                Intent intent = new Intent(context, AddVipCardType4Activity.class);
                intent.putExtra("flag", "1");
                context.startActivity(intent);
            }
        });
        layout_type5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The stored position is 5 minus the type number, so type 5 gives 0, type 4 gives
                // 1, and type 1 gives 4.
                VipCardMangeActivity.selPosition = 0;
                Intent intent = new Intent(context, AddVipCardType5Activity.class);
                intent.putExtra("flag", "1");
                context.startActivity(intent);
            }
        });
    }

    public void setOnContentInputListener(OnContentInputListener onContentInputListener) {
        this.onContentInputListener = onContentInputListener;
    }

    private OnContentInputListener onContentInputListener;

    public interface OnContentInputListener {
        void onContentInput(String content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
