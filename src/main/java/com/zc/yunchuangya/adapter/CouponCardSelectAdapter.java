/*
 * Shows a list of selectable cards in a RecyclerView, each row filled with an image, a name and a
 * yuan-prefixed price from one CardSelectData entry. The host passes the list to the constructor
 * and registers two callbacks: one for a tap on the row body and one for a tap on the delete area.
 * Both callbacks receive only the adapter position, so the host looks up the entry in its own
 * list. The list is held by reference, so changes the host makes show up after it notifies the
 * adapter.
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

public class CouponCardSelectAdapter extends RecyclerView.Adapter<CouponCardSelectAdapter.ViewHolder> {

    private Context context;
    /**
     * Backing list read on every bind and size query; it must not be null, since getItemCount
     * calls size() on it directly.
     */
    private List<CardSelectBean.CardSelectData> itemList;

    private DisplayImageOptions defaultDisplayImageOptions;

    /**
     * Must be set before any row is tapped, because the row click handler calls it without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Must be set before the delete area is tapped, for the same reason as the row listener.
     */
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    /**
     * Keeps the host's context for inflating rows and loading images, and keeps the list itself
     * rather than a copy.
     */
    public CouponCardSelectAdapter(Context mContext, List<CardSelectBean.CardSelectData> mItemList) {
        super();
        this.context = mContext;
        this.itemList = mItemList;

        //ImageLoader 配置
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)          //设置加载时的图片
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout attributes are not resolved against
        // the RecyclerView at inflation time.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_sel_service_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is captured by both click handlers below, so each reports the position this row
        // had when it was bound.
        final CardSelectBean.CardSelectData bean = itemList.get(position);
        // The bean's head image path is appended to a fixed server base URL, so the bean must hold
        // a relative path, not a full URL.
        Glide.with(context).load("https://server.example/MysasPlatform" + bean.getHeadImg()).into(holder.image);
        holder.text_service_name.setText(bean.getName());
        // The price is prefixed with a yuan sign, so a price of 30 shows as ￥30.
        holder.text_service_time.setText("￥" + bean.getPrice());

        // A tap on the row body selects the card; the adapter passes on the position and leaves
        // the meaning of the tap to the host.
        holder.rl_card_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });

        // The delete area has its own handler, so a tap there reports to the delete listener and
        // not to the row listener.
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDeleteClickListener.onItemDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list shows no rows.
        return itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int position);
    }

    /**
     * Looks up each row view once, when the holder is created, so that binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_card_service;
        public RelativeLayout rl_delete;
        public ImageView image,image_del;
        public TextView text_service_name, text_service_time;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_card_service = (RelativeLayout) viewItem.findViewById(R.id.rl_card_service);
            rl_delete = (RelativeLayout) viewItem.findViewById(R.id.rl_delete);
            image = (ImageView) viewItem.findViewById(R.id.image);
            image_del = (ImageView) viewItem.findViewById(R.id.image_del);
            text_service_name = (TextView) viewItem.findViewById(R.id.text_service_name);
            text_service_time = (TextView) viewItem.findViewById(R.id.text_service_time);
        }

    }

}
