/*
 * Shows the services chosen so far as RecyclerView rows, each with an image, a name, a price and a
 * delete button. Taps on the row body and on the delete area are reported by position to two
 * separate listeners, set through setOnItemClickListener and setOnItemDeleteClickListener. The
 * adapter never edits the list itself; it holds the caller's list, so removals made by the
 * listeners in that list appear once the adapter is notified.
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
import com.zc.yunchuangya.bean.ServiceSelectBean;

import java.util.List;

public class OtherServiceSelectAdapter extends RecyclerView.Adapter<OtherServiceSelectAdapter.ViewHolder> {
    //上下文
    private Context context;
    //服务列表
    private List<ServiceSelectBean.ServiceSelectData> serviceList;
    //图片显示配置
    private DisplayImageOptions defaultDisplayImageOptions;
    //自定义item点击监听器
    private OnItemClickListener onItemClickListener;
    //自定义item的删除按钮的监听器
    private OnItemDeleteClickListener onItemDeleteClickListener;

    public OtherServiceSelectAdapter(Context context, List<ServiceSelectBean.ServiceSelectData> serviceList) {
        //初始化数据
        this.context = context;
        // The list is kept by reference, not copied, and each bind and count reads it live.
        this.serviceList = serviceList;
        //图片显示配置选项
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();

    }

    @Override
    public OtherServiceSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局文件
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_sel_service_item, null);
        //实例化ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //数据绑定
        ServiceSelectBean.ServiceSelectData bean = serviceList.get(position);
        //服务头像
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.image, defaultDisplayImageOptions);

        //服务名称
        holder.text_service_name.setText(bean.getName());
        //服务价格
        holder.text_service_time.setText("￥" + bean.getPrice());
        //Item的点击监听事件
        holder.rl_card_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //监听器回调执行Item的点击事件
                onItemClickListener.onItemClick(position);
            }
        });
        //Item里面删除按钮的点击监听器
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the position; dropping the item from the list and notifying the
                // adapter is left to the listener. Must be set before a delete tap.
                onItemDeleteClickListener.onItemDeleteClick(position);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        // Rows equal the list size, so after a delete the owner shrinks the list and notifies the
        // adapter.
        return serviceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_card_service;
        public ImageView image;
        public TextView text_service_name;
        public TextView text_service_time;
        public RelativeLayout rl_delete;
        public ImageView image_del;

        public ViewHolder(View itemView) {
            super(itemView);
            //实例化控件
            rl_card_service = itemView.findViewById(R.id.rl_card_service);
            // rl_delete receives the delete clicks, while image_del is looked up but given no
            // behaviour here.
            rl_delete = itemView.findViewById(R.id.rl_delete);
            image = itemView.findViewById(R.id.image);
            image_del = itemView.findViewById(R.id.image_del);
            text_service_name = itemView.findViewById(R.id.text_service_name);
            text_service_time = itemView.findViewById(R.id.text_service_time);
        }
    }


    //定义item的删除按钮的监听器
    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int position);
    }

    //定义item的点击监听器
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
