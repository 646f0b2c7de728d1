/*
 * Lists the card options for opening a membership card, one row per entry of the caller's list.
 * Each row shows an image loaded with Glide, the name, the price and a validity text, with a tick
 * when the entry is flagged as selected. Only rows whose type is "2" are white and report taps to
 * the listener set through setOnItemSelectListener; every other row is grey and ignores taps. The
 * adapter only reports the tapped position and never changes an entry's selected flag itself, so
 * the owner of the list updates the flags and refreshes the rows.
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

public class OpenVipCardItemAdapter extends RecyclerView.Adapter<OpenVipCardItemAdapter.ViewHolder> {

    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    //开卡类型列表数据
    private List<CardSelectBean.CardSelectData> vipCardList;
    /**
     * Set through setOnItemSelectListener before a clickable row can be tapped, because the click
     * handler calls it without a null check.
     */
    private OnItemSelectListener onItemSelectListener;

    public OpenVipCardItemAdapter(Context context, List<CardSelectBean.CardSelectData> vipCardList) {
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

        holder.text_card_name.setText(bean.getName());
        holder.text_price.setText("￥" + bean.getPrice());
        holder.text_validity_days.setText("有效期：" + getValidityInfo(bean.getValidityType()));

        // Visibility is set in both branches because a recycled holder still shows the tick state
        // of the row it held before.
        if (bean.isSelect()) {
            //开卡方式已选择
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            //开卡方式未选择
            holder.tick.setVisibility(View.GONE);
        }
        //判断开卡方式是否可用
        if (bean.getType().equals("2")) {
            // The background and the click listener are reassigned in both branches for the same
            // recycling reason. The empty listener on grey rows replaces any earlier listener that
            // would otherwise still fire on a reused holder.
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            //开卡方式可以使用
            //点击切换开卡方式操作
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this row had when it was bound.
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
     * Receives getValidityType() from onBindViewHolder. "1" maps to permanent validity, "2" maps
     * to valid from the opening date, and any other non-null value, including unknown codes, maps
     * to valid after first use. The code must not be null, because equals is called on it.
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
        // Row count is the size of the caller's list.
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
