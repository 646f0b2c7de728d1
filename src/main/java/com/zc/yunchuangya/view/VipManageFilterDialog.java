/*
 * Collects a member filter from toggle buttons, two count fields and a card row, and hands it to
 * OnVipFilterListener when confirmed. Each toggle click goes through setSex or setTime, which
 * store the string value and then call mark to paint the matching button of its group blue and the
 * others grey. The card is chosen outside the dialog: tapping the card row only calls
 * OnCardSelectListener, and the screen sends the pick back through setCardInfo. State lives in
 * fields rather than in the views, so it survives dismissal and is painted onto the views when
 * onCreate runs.
 */
package com.zc.yunchuangya.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardSelectBean;

import java.util.Arrays;
import java.util.List;

/**
 * 会员筛选: sex, months not come to the shop, number of visits and a card held, handed to the
 * listener as (sex, lastShoppingTime, consumptionNum_le, consumptionNum_gt, card) when confirmed.
 * Blank values mean "any".
 */
public class VipManageFilterDialog extends Dialog {

    /**
     * Kept for building the custom-months dialog with the same context and the CustomDialog style.
     */
    private Context context;
    private Button btn_sex_1, btn_sex_2, btn_sex_3;
    private Button btn_time_1, btn_time_2, btn_time_3, btn_time_4;
    private EditText edit_num_gt, edit_num_le;
    private TextView text_card;
    private Button btn_reset, btn_confirm;

    private String sex = "";// "" 不限, "1" 男, "2" 女
    private String lastShoppingTime = "";// 未到店月数, "" 不限
    /**
     * Null means every card; only setCardInfo writes it, so both reset and the card picker go
     * through that method.
     */
    private CardSelectBean.CardSelectData selCardData;

    private OnCardSelectListener onCardSelectListener;
    private OnVipFilterListener onVipFilterListener;

    public VipManageFilterDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_manage_filter);

        btn_sex_1 = findViewById(R.id.btn_sex_1);
        btn_sex_2 = findViewById(R.id.btn_sex_2);
        btn_sex_3 = findViewById(R.id.btn_sex_3);
        btn_time_1 = findViewById(R.id.btn_time_1);
        btn_time_2 = findViewById(R.id.btn_time_2);
        btn_time_3 = findViewById(R.id.btn_time_3);
        btn_time_4 = findViewById(R.id.btn_time_4);
        edit_num_gt = findViewById(R.id.edit_num_gt);
        edit_num_le = findViewById(R.id.edit_num_le);
        text_card = findViewById(R.id.text_card);
        btn_reset = findViewById(R.id.btn_reset);
        btn_confirm = findViewById(R.id.btn_confirm);

        // The three sex buttons map to "", "1" and "2"; setSex turns these into button index 0, 1
        // or 2.
        btn_sex_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex("");
            }
        });
        btn_sex_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex("1");
            }
        });
        btn_sex_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex("2");
            }
        });
        btn_time_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime("");
            }
        });
        btn_time_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime("1");
            }
        });
        btn_time_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime("3");
            }
        });
        // 自定义未到店月数
        btn_time_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number from the custom dialog goes straight to setTime; if it is "1" or "3",
                // the preset button lights up instead and this button's label goes back to 自定义.
                VipManagerFilterDateEditDialog dialog = new VipManagerFilterDateEditDialog(context, R.style.CustomDialog);
                dialog.setOnNumberEditListener(new VipManagerFilterDateEditDialog.OnNumberEditListener() {
                    @Override
                    public void onNumberEdit(String number) {
                        setTime(number);
                    }
                });
                dialog.show();
            }
        });
        text_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCardSelectListener != null) {
                    onCardSelectListener.onCardSelect();
                }
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the fields and views; nothing reaches the listener until
                // confirm is pressed, so a reset followed by a back press leaves the screen's
                // current filter unchanged.
                setSex("");
                setTime("");
                edit_num_gt.setText("");
                edit_num_le.setText("");
                setCardInfo(null);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the listener gets the values; the two counts are
                // passed as the raw field text, unparsed.
                dismiss();
                onVipFilterListener.onVipFilter(sex, lastShoppingTime, edit_num_le.getText().toString(),
                        edit_num_gt.getText().toString(), selCardData);
            }
        });

        // Dialog.onCreate runs before the first showing; these calls paint the views from the
        // fields, which start as "" and null, so the first showing marks both 不限 buttons and shows
        // 全部会员卡, and a card set before showing appears here.
        setSex(sex);
        setTime(lastShoppingTime);
        setCardInfo(selCardData);
    }

    private void setSex(String sex) {
        this.sex = sex;
        // "" marks index 0; any other value is parsed, so "1" marks btn_sex_2 and "2" marks
        // btn_sex_3.
        mark(Arrays.asList(btn_sex_1, btn_sex_2, btn_sex_3), sex.isEmpty() ? 0 : Integer.parseInt(sex));
    }

    /**
     * "" for any time, else the number of months; 1 and 3 have their own buttons, any other number
     * shows on the custom one.
     */
    private void setTime(String months) {
        lastShoppingTime = months;
        // Worked example: months "6" labels the custom button 6个月 and marks index 3; months "3"
        // marks btn_time_3 at index 2 and resets the custom label to 自定义.
        btn_time_4.setText(months.isEmpty() || months.equals("1") || months.equals("3") ? "自定义" : months + "个月");
        mark(Arrays.asList(btn_time_1, btn_time_2, btn_time_3, btn_time_4),
                months.isEmpty() ? 0 : months.equals("1") ? 1 : months.equals("3") ? 2 : 3);
    }

    /**
     * The index is a position in btnList; an index outside the list leaves every button grey.
     */
    private void mark(List<Button> btnList, int index) {
        for (int i = 0; i < btnList.size(); i++) {
            Button btn = btnList.get(i);
            if (i == index) {
                btn.setBackgroundResource(R.drawable.button_all_round_bg_blue);
                btn.setTextColor(Color.WHITE);
            } else {
                btn.setBackgroundResource(R.drawable.button_all_round_bg_black);
                btn.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * The card picked in VipCardSelectActivity; null for any card.
     */
    public void setCardInfo(CardSelectBean.CardSelectData selCardData) {
        this.selCardData = selCardData;
        // Before onCreate the views don't exist yet; the value is then only kept in the field and
        // onCreate paints it.
        if (text_card != null) {
            text_card.setText(selCardData == null ? "全部会员卡" : selCardData.getName());
        }
    }

    public void setOnCardSelectListener(OnCardSelectListener onCardSelectListener) {
        this.onCardSelectListener = onCardSelectListener;
    }

    public void setOnVipFilterListener(OnVipFilterListener onVipFilterListener) {
        this.onVipFilterListener = onVipFilterListener;
    }

    public interface OnCardSelectListener {
        void onCardSelect();
    }

    public interface OnVipFilterListener {
        void onVipFilter(String sex, String lastShoppingTime, String consumptionNum_le, String consumptionNum_gt,
                         CardSelectBean.CardSelectData selCardData);
    }
}
