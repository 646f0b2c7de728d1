/*
 * Lists membership cards for selection, each card showing a Glide-loaded image, its name, its
 * price, a validity label and a tick when its isSelect flag is true. Taps are only reported by
 * position to the OnItemSelectListener, and updating the flags and refreshing the list fall to the
 * caller. getValidityInfo turns the card's validity type code into the label text.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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

public class VipCardItemAdapter extends RecyclerView.Adapter<VipCardItemAdapter.ViewHolder> {
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        public void onItemSelect(int position);
    }

    /**
     * Held by reference, so the caller's selection flag changes are what drive the ticks after a
     * notify call.
     */
    private List<CardSelectBean.CardSelectData> vipCardList;

    public VipCardItemAdapter(Context context, List<CardSelectBean.CardSelectData> vipCardList) {
        this.context = context;
        this.vipCardList = vipCardList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @NonNull
    @Override
    public VipCardItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_vip_card_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CardSelectBean.CardSelectData bean = vipCardList.get(position);

        // The bean's image path is appended to a fixed base URL, so getHeadImg is expected to hold
        // a path relative to that base rather than a full address.
        Glide.with(context).load("https://cloud.example/platform" + bean.getHeadImg()).into(holder.image);
        holder.text_card_name.setText(bean.getName());
        holder.text_price.setText("￥" + bean.getPrice());
        // The label is a fixed caption followed by the text getValidityInfo picks for the card's
        // validity code.
        holder.text_validity_days.setText("有效期：" + getValidityInfo(bean.getValidityType()));

        // Set in both branches because holders are reused, and a tick left over from a previous
        // binding would otherwise appear on the wrong card.
        if (bean.isSelect()) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and calls the listener without a null
                // check, so a listener must be set first.
                onItemSelectListener.onItemSelect(position);
            }
        });
    }

    /**
     * Picks one of three fixed labels. Code "1" and code "2" each have their own text, and every
     * other value falls to the third label. The argument is dereferenced with equals, so it must
     * be non-null.
     */
    private String getValidityInfo(String type) {
        if (type.equals("1")) {
            return "永久有效";
        } else if (type.equals("2")) {
            return "开卡之日起有效";
        } else {
            return "首次使用后有效";
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public int getItemCount() {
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
}
