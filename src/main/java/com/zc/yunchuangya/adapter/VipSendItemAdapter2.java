/*
 * Read-only variant of the marketing send list: it reuses the same row layout but shows only each
 * item's thumbnail and name, with the options control and the remark line hidden. Rows have no
 * card or coupon detail navigation and no delete or sort callbacks, so the adapter only displays
 * itemList as given.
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
import com.zc.yunchuangya.bean.MarketingBean;

import java.util.List;

/**
 * 营销发送ItemAdapter
 */
public class VipSendItemAdapter2 extends RecyclerView.Adapter<VipSendItemAdapter2.ViewHolder> {

    private Context context;
    private List<MarketingBean.MarketingData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public VipSendItemAdapter2(Context context, List<MarketingBean.MarketingData> itemList) {
        super();
        this.context = context;
        this.itemList = itemList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap
                .Config.ARGB_8888).cacheOnDisk(true).cacheInMemory(false).showImageOnLoading(0).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.recycler_vip_send_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MarketingBean.MarketingData bean = itemList.get(position);
        // The head image path always gets the platform base address in front before Glide loads
        // it. The thumbnail keeps the size the layout gives it, since no sizing by type is done
        // here.
        Glide.with(context).load("https://platform.example/MysasPlatform" + bean.getHeadImg()).into(holder.image);
        holder.text_name.setText(bean.getName());
        // Both are hidden on every bind, so the options popup that VipSendItemAdapter offers
        // cannot be reached from this list.
        holder.rl_item_opt.setVisibility(View.GONE);
        holder.text_time.setVisibility(View.GONE);
        holder.rl_vip_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text_name, text_time;
        public RelativeLayout rl_vip_send, rl_item_opt;

        /**
         * Looks up the same views as VipSendItemAdapter's holder, including the two that
         * onBindViewHolder hides.
         */
        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_vip_send = (RelativeLayout) viewItem.findViewById(R.id.rl_vip_send);
            rl_item_opt = (RelativeLayout) viewItem.findViewById(R.id.rl_item_opt);
            image = (ImageView) viewItem.findViewById(R.id.image);
            text_name = (TextView) viewItem.findViewById(R.id.text_name);
            text_time = (TextView) viewItem.findViewById(R.id.text_time);
        }
    }
}
