/*
 * Renders a list of membership cards, each row showing a Glide-loaded image, the name, a
 * type-dependent info line, a validity line, a not-valid badge and, for one card category, a
 * charge button. String codes on the bean drive every choice: type picks the info text,
 * validityType the validity text, isValid the badge and cardCateId the button. Row taps and charge
 * taps go by position to separate listeners set by the caller, and the adapter keeps no selection
 * state of its own.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardSelectBean;

import java.util.List;

public class VipCardListItemAdapter extends RecyclerView.Adapter<VipCardListItemAdapter.ViewHolder> {
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnChargeClickListener onChargeClickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position);
    }

    public interface OnChargeClickListener {
        public void onChargeClick(int position);
    }

    /**
     * The caller's list, held by reference, so a row reflects the bean's current fields each time
     * it is rebound.
     */
    private List<CardSelectBean.CardSelectData> itemList;

    public VipCardListItemAdapter(Context context, List<CardSelectBean.CardSelectData> itemList) {
        this.context = context;
        this.itemList = itemList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @NonNull
    @Override
    public VipCardListItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_vip_card_list_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardSelectBean.CardSelectData bean = itemList.get(position);

        // The head image path is joined to a fixed base URL, so the bean must carry a relative
        // path.
        Glide.with(context).load("https://cloud.example/platform" + bean.getHeadImg()).into(holder.image);
        holder.text_card_name.setText(bean.getName());

        // Type "1" shows a service count from getNum, "4" a fixed unlimited-services text, and "2"
        // and "3" the store-wide discount. Any other code shows getNum under a points caption.
        // Each branch with an optional value writes an empty string when the value is absent, so a
        // recycled row does not keep an older row's text.
        String cardType = bean.getType();
        if (cardType.equals("1")) {
            holder.text_card_info.setText("服务次数：" + bean.getNum());
        } else if (cardType.equals("3")) {
            if (!TextUtils.isEmpty(bean.getDiscount())) {
                // The discount string is shown as a percent, so a value of 85 appears after the
                // caption as 85%.
                holder.text_card_info.setText("全店默认折扣：" + bean.getDiscount() + "%");
            } else {
                holder.text_card_info.setText("");
            }
        } else if (cardType.equals("4")) {
            holder.text_card_info.setText("服务次数：不限");
        } else if (cardType.equals("2")) {
            if (!TextUtils.isEmpty(bean.getDiscount())) {
                holder.text_card_info.setText("全店默认折扣：" + bean.getDiscount() + "%");
            } else {
                holder.text_card_info.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(bean.getNum())) {
                holder.text_card_info.setText("累计积分：" + bean.getNum());
            } else {
                holder.text_card_info.setText("");
            }
        }

        // Code "1" is fixed text. Codes "2" and "3" embed getValidityDays in a sentence counted
        // from the day the card is opened or from first use, so 30 gives a 30-day period.
        String type = bean.getValidityType();
        if (type.equals("1")) {
            holder.text_sell_num.setText("永久有效");
        } else if (type.equals("2")) {
            holder.text_sell_num.setText("开卡之日起" + bean.getValidityDays() + "天有效");
        } else if (type.equals("3")) {
            holder.text_sell_num.setText("首次使用起" + bean.getValidityDays() + "天有效");
        }

        // The badge shows only when isValid is exactly "0", and every other value hides it. Both
        // branches set visibility because rows are recycled.
        if (bean.getIsValid().equals("0")) {
            holder.image_coupon_status.setVisibility(View.VISIBLE);
            holder.image_coupon_status.setBackgroundResource(R.mipmap.coupon_not_validy_icon);
        } else {
            holder.image_coupon_status.setVisibility(View.GONE);
        }

        holder.rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });

        // Only cardCateId "2" shows the charge button and gets a new click listener bound to this
        // row's position. Every other category hides the button.
        if (bean.getCardCateId().equals("2")) {
            holder.btn_charge.setVisibility(View.VISIBLE);
            holder.btn_charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The charge listener is invoked without a null check, so
                    // setOnChargeClickListener must be called before a category 2 card is shown
                    // and tapped.
                    onChargeClickListener.onChargeClick(position);
                }
            });
        } else {
            holder.btn_charge.setVisibility(View.GONE);
        }
    }

    public void setOnChargeClickListener(OnChargeClickListener onChargeClickListener) {
        this.onChargeClickListener = onChargeClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_card;
        public ImageView image;
        public ImageView image_coupon_status;
        public TextView text_card_name;
        public TextView text_card_price;
        public TextView text_sell_num;
        public TextView text_card_info;
        public Button btn_charge;

        public ViewHolder(View viewItem) {
            super(viewItem);

            image_coupon_status = viewItem.findViewById(R.id.image_coupon_status);
            rl_card = viewItem.findViewById(R.id.rl_card);
            image = viewItem.findViewById(R.id.image);
            text_card_name = viewItem.findViewById(R.id.text_card_name);
            text_card_price = viewItem.findViewById(R.id.text_card_price);
            text_sell_num = viewItem.findViewById(R.id.text_sell_num);
            text_card_info = viewItem.findViewById(R.id.text_card_info);
            btn_charge = viewItem.findViewById(R.id.btn_charge);
        }
    }
}
