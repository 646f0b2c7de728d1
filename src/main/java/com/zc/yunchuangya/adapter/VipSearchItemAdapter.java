/*
 * Lists member search results in the same row layout as the member management list, filled from
 * each VipSelectData: avatar, name, login name, card count, spend and last purchase time. Avatars
 * are loaded through Universal Image Loader with display options built once in the constructor,
 * and the row's arrow is hidden. A tap opens VipDetailActivity for the member's customer user id,
 * and long presses get no handling.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.VipDetailActivity;
import com.zc.yunchuangya.bean.VipSelectBean;

import java.util.List;

/**
 * 会员管理搜索ItemAdapter
 */
public class VipSearchItemAdapter extends RecyclerView.Adapter<VipSearchItemAdapter.ViewHolder> {

    private Context context;
    private List<VipSelectBean.VipSelectData> itemList;
    /**
     * Built once and reused for every avatar: ARGB_8888 bitmaps, cached on disk but not in memory,
     * so rows scrolled back into view load again from the disk cache.
     */
    private DisplayImageOptions defaultDisplayImageOptions;

    public VipSearchItemAdapter(Context context, List<VipSelectBean.VipSelectData> itemList) {
        super();
        this.context = context;
        this.itemList = itemList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap
                .Config.ARGB_8888).cacheOnDisk(true).cacheInMemory(false).showImageOnLoading(0).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.recycler_vip_manage_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VipSelectBean.VipSelectData bean = itemList.get(position);
        String headUrl = bean.getHeadUrl();
        // Same avatar rule as the management list: null or empty shows the default image, a value
        // containing "http" is used as is, and anything else gets the platform base address in
        // front.
        if(!TextUtils.isEmpty(headUrl)){
            if(headUrl.contains("http")){
                ImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.image, defaultDisplayImageOptions);
            }else{
                ImageLoader.getInstance().displayImage("https://platform.example/MysasPlatform"+ bean.getHeadUrl(), holder.image, defaultDisplayImageOptions);
            }
        }else{
            // Reset explicitly so a recycled holder does not keep the previous result's avatar.
            holder.image.setImageResource(R.mipmap.img_default);
        }
        // The shared layout carries an arrow view, and every bind here hides it; the management
        // list leaves it as inflated.
        holder.arraw.setVisibility(View.GONE);
        holder.text_vip_name.setText(bean.getNickName());
        holder.text_vip_phone.setText(bean.getLoginName());
        holder.text_vip_card_sum.setText("持卡：" + bean.getMcNum());
        // Shows getSrcSum with no currency suffix, where the management list shows
        // getConsumptionSum followed by 元.
        holder.text_vip_pay_sum.setText("消费：" + bean.getSrcSum());
        holder.text_vip_last_pay_time.setText("上次消费：" + bean.getLastShoppingTime());
        holder.rl_vip_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VipDetailActivity.class);
                intent.putExtra("cuInfoId", itemList.get(position).getCustomerUserId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * arraw is looked up here so that onBindViewHolder can hide it.
         */
        public ImageView image, arraw;
        public RelativeLayout rl_vip_manage;
        public TextView text_vip_name, text_vip_phone, text_vip_card_sum, text_vip_pay_sum, text_vip_last_pay_time;

        public ViewHolder(View viewItem) {
            super(viewItem);
            image = (ImageView) viewItem.findViewById(R.id.image);
            arraw = (ImageView) viewItem.findViewById(R.id.arraw);
            rl_vip_manage = (RelativeLayout) viewItem.findViewById(R.id.rl_vip_manage);
            text_vip_name = (TextView) viewItem.findViewById(R.id.text_vip_name);
            text_vip_phone = (TextView) viewItem.findViewById(R.id.text_vip_phone);
            text_vip_card_sum = (TextView) viewItem.findViewById(R.id.text_vip_card_sum);
            text_vip_pay_sum = (TextView) viewItem.findViewById(R.id.text_vip_pay_sum);
            text_vip_last_pay_time = (TextView) viewItem.findViewById(R.id.text_vip_last_pay_time);
        }
    }
}
