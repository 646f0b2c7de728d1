/*
 * Shows one row per member in a RecyclerView, filled from each VipSelectData in the list passed to
 * the constructor: avatar, nickname, login name, card count, total spend and last purchase time.
 * onCreateViewHolder inflates the member row layout, and ViewHolder looks up its views once per
 * row. onBindViewHolder fills those views and wires the row. A tap opens VipDetailActivity for
 * that member's customer user id. A long press is handed to the OnItemLongClickListener registered
 * through setOnItemLongClickListener, so the owning screen decides what it does.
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

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.VipDetailActivity;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.constant.Constant;

import java.util.List;

/**
 * 会员管理ItemAdapter
 */
public class VipManageItemAdapter extends RecyclerView.Adapter<VipManageItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so changes the owner makes to this list appear once it notifies the
     * adapter; getItemCount reports its size.
     */
    private List<VipSelectBean.VipSelectData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;

    private OnItemLongClickListener onItemLongClickListener;

    public VipManageItemAdapter(Context context, List<VipSelectBean.VipSelectData> itemList) {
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
        // Avatar rule: a null or empty head URL shows the bundled default image, and a value
        // containing "http" is loaded as given. Anything else is treated as a server path and
        // prefixed with the platform base address, so "/upload/a.png" becomes that base followed
        // by "/upload/a.png".
        if(!TextUtils.isEmpty(bean.getHeadUrl())){
            if(bean.getHeadUrl().contains("http")){
                Glide.with(context).load(bean.getHeadUrl()).apply(Constant.options).into(holder.image);
            }else{
                Glide.with(context).load("https://platform.example/MysasPlatform" + bean.getHeadUrl()).apply(Constant.options).into(holder.image);
            }
        }else{
            // Set explicitly because holders are recycled; a row with no avatar would otherwise
            // keep the image of the member bound to this holder before.
            holder.image.setImageResource(R.mipmap.img_default);
        }
        holder.text_vip_name.setText(bean.getNickName());
        holder.text_vip_phone.setText(bean.getLoginName());
        holder.text_vip_card_sum.setText("持卡：" + bean.getMcNum());
        // The consumption sum is shown with a yuan suffix, so a sum of 120.5 reads 累计消费：120.5元.
        holder.text_vip_pay_sum.setText("累计消费：" + bean.getConsumptionSum() + "元");
        holder.text_vip_last_pay_time.setText("上次消费：" + bean.getLastShoppingTime());
        holder.rl_vip_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VipDetailActivity.class);
                // The member is read again from itemList at click time using the bound position,
                // and its customer user id travels under the extra key cuInfoId.
                intent.putExtra("cuInfoId", itemList.get(position).getCustomerUserId());
                context.startActivity(intent);
            }
        });
        holder.rl_vip_manage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Expects a listener set through setOnItemLongClickListener before any row is
                // long-pressed; returning true consumes the event, so the tap handler does not
                // also fire.
                onItemLongClickListener.onItemLongClick(position);
                return true;
            }
        });
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public RelativeLayout rl_vip_manage;
        public TextView text_vip_name, text_vip_phone, text_vip_card_sum, text_vip_pay_sum, text_vip_last_pay_time;

        public ViewHolder(View viewItem) {
            super(viewItem);
            image = (ImageView) viewItem.findViewById(R.id.image);
            rl_vip_manage = (RelativeLayout) viewItem.findViewById(R.id.rl_vip_manage);
            text_vip_name = (TextView) viewItem.findViewById(R.id.text_vip_name);
            text_vip_phone = (TextView) viewItem.findViewById(R.id.text_vip_phone);
            text_vip_card_sum = (TextView) viewItem.findViewById(R.id.text_vip_card_sum);
            text_vip_pay_sum = (TextView) viewItem.findViewById(R.id.text_vip_pay_sum);
            text_vip_last_pay_time = (TextView) viewItem.findViewById(R.id.text_vip_last_pay_time);
        }
    }

    /**
     * Implemented by the owning screen; it receives the adapter position of the long-pressed row.
     */
    public interface OnItemLongClickListener{
        public void onItemLongClick(int position);
    }
}
