/*
 * Shows the already chosen service categories as tappable rows, each with the category name and
 * its service count. Row data comes from the caller's ServiceCateAccountData list and is read
 * again on each bind. A tap anywhere on the row container passes the bound position to
 * OnItemClickListener. What choosing the category does, and refreshing the list, are left to the
 * caller. The listener must be set before the first tap.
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
import com.zc.yunchuangya.bean.ServiceCateAccountBean;

import java.util.List;

/**
 * 顶部选择 分类 item的Adapter(已选择)
 */
public class ServiceClassifySelectItemAdapter extends RecyclerView.Adapter<ServiceClassifySelectItemAdapter.ViewHolder> {

    private Context context;
    private List<ServiceCateAccountBean.ServiceCateAccountData> itemList;
    private OnItemClickListener onItemClickListener;
    private DisplayImageOptions defaultDisplayImageOptions;

    public ServiceClassifySelectItemAdapter(Context context, List<ServiceCateAccountBean.ServiceCateAccountData> itemList) {
        this.context = context;
        this.itemList = itemList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型//
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_service_classify_select_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ServiceCateAccountBean.ServiceCateAccountData bean = itemList.get(position);
        holder.text_classify_name.setText(bean.getName());
        // This is the same count text as the category management list: a stats value of 5 becomes
        // "包含了5个服务".
        holder.text_count.setText("包含了" + bean.getStats() + "个服务");
        // A new listener per bind keeps a recycled row reporting its current position, not the one
        // it held before.
        holder.rl_service_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_classify_name;
        public TextView text_count;
        public RelativeLayout rl_service_classify;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_classify_name = viewItem.findViewById(R.id.text_classify_name);
            text_count = viewItem.findViewById(R.id.text_count);
            rl_service_classify = viewItem.findViewById(R.id.rl_service_classify);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives only the position; the caller looks the category up at that index in its own
         * list.
         */
        void onItemClick(int position);
    }
}
