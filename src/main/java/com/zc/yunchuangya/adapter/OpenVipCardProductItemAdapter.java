/*
 * Lists the membership card products to choose from, one row per entry of the caller's list, using
 * the same row layout as the card-option list. Each row shows a Glide-loaded image, a label made
 * of the card kind and the card name, the price and a validity text, with a tick for entries
 * flagged as selected. Rows of type "2" are white and report taps to the listener set through
 * setOnItemSelectListener; every other type is grey and inert. The adapter never changes selection
 * flags itself, so the listener's owner updates the list and refreshes the rows.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardSelectBean;

import java.util.List;

public class OpenVipCardProductItemAdapter extends RecyclerView.Adapter<OpenVipCardProductItemAdapter.ViewHolder> {

    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    //开卡类型列表数据
    private List<CardSelectBean.CardSelectData> vipCardList;
    /**
     * Must be set before a white row is tapped, because the click handler calls it directly.
     */
    private OnItemSelectListener onItemSelectListener;

    public OpenVipCardProductItemAdapter(Context context, List<CardSelectBean.CardSelectData> vipCardList) {
        this.context = context;
        this.vipCardList = vipCardList;
        //图片显示配置选项
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_vip_card_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardSelectBean.CardSelectData bean = vipCardList.get(position);

        //使用Glide显示卡券头像
        Glide.with(context).load("https://images.example/platform" + bean.getHeadImg()).into(holder.image);

        // The label is the kind text from getCardType, a dash, and the name. Example: type "2" and
        // name "Gold" give "充值卡-Gold".
        holder.text_card_name.setText(getCardType(bean.getType()) + "-" + bean.getName());
        holder.text_price.setText("￥" + bean.getPrice());
        holder.text_validity_days.setText("有效期：" + getValidityInfo(bean.getValidityType()));

        // Tick visibility is set in both branches because recycled holders keep the state of their
        // previous row.
        if (bean.isSelect()) {
            //开卡方式已选择
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            //开卡方式未选择
            holder.tick.setVisibility(View.GONE);
        }
        //判断开卡方式是否可用
        if (bean.getType().equals("2")) {
            // Type "2" maps to the stored-value card in getCardType, so only stored-value cards
            // are selectable in this list. Both branches reset the background and the listener so
            // that a reused holder does not keep the old row's color or tap behaviour.
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            //开卡方式可以使用
            //点击切换开卡方式操作
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound.
                    onItemSelectListener.onItemSelect(position);
                }
            });
        } else {
            //设置背景为灰色
            holder.layout.setBackgroundColor(0xffdddddd);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //禁用点击事件
                }
            });
        }
    }

    /**
     * Maps the type code to a card kind label: "1" per-visit, "2" stored-value, "3" discount and
     * "4" period card. Any other non-null value, not just "5", falls through to the points card
     * label. A null code throws, because equals is called on it.
     */
    private String getCardType(String cardType) {
        String value = "";
        if (cardType.equals("1")) {
            value = "次卡";
        } else if (cardType.equals("2")) {
            value = "充值卡";
        } else if (cardType.equals("3")) {
            value = "打折卡";
        } else if (cardType.equals("4")) {
            value = "周期卡";
        } else {
            value = "积分卡";
        }
        return value;
    }

    /**
     * Same validity mapping as getCardType's sibling lists: "1" is permanent, "2" runs from the
     * opening date, and anything else counts from first use. The code must be non-null.
     */
    private String getValidityInfo(String cardType) {
        String value = "";
        if (cardType.equals("1")) {
            //永久有效
            value = "永久有效";
        } else if (cardType.equals("2")) {
            //开卡之日起有效
            value = "开卡之日起有效";
        } else {
            //首次使用后有效
            value = "首次使用后有效";
        }
        return value;
    }

    //设置监听器
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public int getItemCount() {
        // Row count tracks the caller's list directly.
        return vipCardList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        public ImageView tick;
        public TextView text_card_name;
        public TextView text_price;
        public TextView text_validity_days;

        public ViewHolder(View viewItem) {
            super(viewItem);
            layout = viewItem.findViewById(R.id.layout);
            image = viewItem.findViewById(R.id.image);
            tick = viewItem.findViewById(R.id.tick);
            text_card_name = viewItem.findViewById(R.id.text_card_name);
            text_price = viewItem.findViewById(R.id.text_price);
            text_validity_days = viewItem.findViewById(R.id.text_validity_days);
        }
    }

    //自定义设置选中Item的监听器
    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
