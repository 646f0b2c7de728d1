/*
 * Shows the selected staff members as RecyclerView rows, each with an avatar, a name, a nickname
 * and a delete area. Rows are inflated in onCreateViewHolder, their views are located once in
 * ViewHolder, and onBindViewHolder fills them from the list entry at that position. Taps on the
 * row body and on the delete area go to two separate listeners, each with its own setter. Each
 * listener must be set before its area is tapped. The adapter never changes the list itself, so
 * any removal after a delete callback is up to the caller, which must then notify the adapter.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.SellerSelectBean;

import java.util.List;

public class AppointSellerSelectAdapter extends RecyclerView.Adapter<AppointSellerSelectAdapter.ViewHolder> {

    private Context context;
    private List<SellerSelectBean.SellerSelectData> serviceList;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;
    private DisplayImageOptions defaultDisplayImageOptions;

    public AppointSellerSelectAdapter(Context context, List<SellerSelectBean.SellerSelectData> serviceList) {
        this.context = context;
        this.serviceList = serviceList;

        // Images load with full 32-bit colour and are cached on disk but not in memory, so a row
        // scrolled back into view reads its image from the disk cache.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)//设置图片在下载期间显示的图片
                .build();
    }

    @Override
    public AppointSellerSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_sel_service_item, null);
        AppointSellerSelectAdapter.ViewHolder viewHolder = new AppointSellerSelectAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SellerSelectBean.SellerSelectData bean = serviceList.get(position);

        // The avatar loads asynchronously from getListHead with the options built in the
        // constructor, while the text fields below are set straight away.
        ImageLoader.getInstance().displayImage(bean.getListHead(), holder.image, defaultDisplayImageOptions);
        holder.text_service_name.setText(bean.getClerkName());
        // The second text line of the row shows the nickname.
        holder.text_service_time.setText(bean.getNickname());

        // Both click listeners capture the position from this bind and read their listener field
        // only when clicked.
        holder.rl_card_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });

        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDeleteClickListener.onItemDeleteClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * This listener is separate from the row-click listener, so a tap on the delete area never
     * reaches onItemClick.
     */
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int position);
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    //内部类继承RecyclerView中内部类，并且对控件实例化
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_card_service;
        public RelativeLayout rl_delete;
        public ImageView image;
        public ImageView image_del;
        public TextView text_service_name;
        public TextView text_service_time;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_card_service = viewItem.findViewById(R.id.rl_card_service);
            rl_delete = viewItem.findViewById(R.id.rl_delete);
            image = viewItem.findViewById(R.id.image);
            image_del = viewItem.findViewById(R.id.image_del);
            text_service_name = viewItem.findViewById(R.id.text_service_name);
            text_service_time = viewItem.findViewById(R.id.text_service_time);
        }
    }
}
