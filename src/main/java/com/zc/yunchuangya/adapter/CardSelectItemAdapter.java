/*
 * Shows the cards picked so far as one-line RecyclerView rows, each with a delete area.
 * onBindViewHolder builds the row text from the entry at its position. Top-up cards get their own
 * format and smaller text, and getCardType turns the type code into a card label. Delete taps send
 * the row position to the OnItemDeleteListener given through setOnItemDeleteListener, which must
 * be set before the first tap. Changing the list is left to the caller.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardSelectBean;

import java.util.List;

public class CardSelectItemAdapter extends RecyclerView.Adapter<CardSelectItemAdapter.ViewHolder> {

    private Context context;
    private List<CardSelectBean.CardSelectData> serviceList;
    private OnItemDeleteListener onItemDeleteListener;
    private DisplayImageOptions defaultDisplayImageOptions;

    public CardSelectItemAdapter(Context context, List<CardSelectBean.CardSelectData> serviceList) {
        this.context = context;
        this.serviceList = serviceList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)//设置图片在下载期间显示的图片
                .build();
    }

    @Override
    public CardSelectItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_select_info_item, null);
        CardSelectItemAdapter.ViewHolder viewHolder = new CardSelectItemAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CardSelectBean.CardSelectData bean = serviceList.get(position);

        // getCardType runs for every row, but its label is used only in the branch for types other
        // than "2".
        String cardType = getCardType(bean.getType());
        // Type "2" rows show the name with the discountable and non-discountable sums at 12sp.
        // Every other type shows label-name and price at 14sp. Both branches set the size, since a
        // recycled row keeps the size of its previous entry. Example: type "1", name "A" and price
        // "50" give 次卡-A   ￥50.
        if (bean.getType().equals("2")) {
            holder.text_info.setText(bean.getName() + "  可打折："+ "￥"+ bean.getDiscountSum() + "  不可打折："+ "￥"+ bean.getSrcSum());
            holder.text_info.setTextSize(12);
        } else {
            holder.text_info.setText(cardType + "-"+ bean.getName() + "   ￥"+ bean.getPrice());
            holder.text_info.setTextSize(14);
        }

        // The position is captured at bind time, so after removing an entry the caller must notify
        // the adapter so the remaining rows rebind with their new positions.
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemDeleteListener.onItemDelete(position);
            }
        });
    }

    /**
     * Codes "1" to "4" map to count, top-up, discount and period cards. Any other value, including
     * an unknown code, yields the points card label, and type must be non-null.
     */
    private String getCardType(String type) {
        String cardType = "";
        if (type.equals("1")) {
            cardType = "次卡";
        } else if (type.equals("2")) {
            cardType = "充值卡";
        } else if (type.equals("3")) {
            cardType = "打折卡";
        } else if (type.equals("4")) {
            cardType = "周期卡";
        } else {
            cardType = "积分卡";
        }
        return cardType;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    //内部类继承RecyclerView中内部类，并且对控件实例化
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_del;
        public TextView text_info;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_del = viewItem.findViewById(R.id.rl_del);
            text_info = viewItem.findViewById(R.id.text_info);
        }
    }
}
