/*
 * Lists service categories from a ServiceCateAccountData list, one row per category, with an edit
 * icon and a delete icon. Each row shows the category name and how many services it contains. The
 * adapter only reads the list. Each icon reports the bound position through its own listener, and
 * the caller carries out the edit or removal and refreshes. The two listeners are set
 * independently, and each must be set before its icon is tapped.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;

import java.util.List;

/**
 * 服务管理的 分类 item的Adapter
 */
public class ServiceClassifyItemAdapter extends RecyclerView.Adapter<ServiceClassifyItemAdapter.ViewHolder> {

    private Context context;
    private List<ServiceCateAccountBean.ServiceCateAccountData> itemList;
    private OnItemDeleteListener onItemDeleteListener;
    private OnItemEditListener onItemEditListener;
    private DisplayImageOptions defaultDisplayImageOptions;

    public ServiceClassifyItemAdapter(Context context, List<ServiceCateAccountBean.ServiceCateAccountData> itemList) {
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_service_classify_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bean is read from the list on every bind, so changes the caller makes to a bean
        // appear once that row is rebound.
        final ServiceCateAccountBean.ServiceCateAccountData bean = itemList.get(position);
        holder.text_classify_name.setText(bean.getName());
        // getStats() is spliced into "包含了…个服务" (contains … services), so a stats value of 3 shows
        // as "包含了3个服务".
        holder.text_count.setText("包含了" + bean.getStats() + "个服务");

        // Listeners are created again on each bind, so a recycled holder reports the position of
        // its current entry rather than the one it showed before.
        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemEditListener.onItemEdit(position);
            }
        });

        holder.image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDeleteListener.onItemDelete(position);
            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener) {
        this.onItemEditListener = onItemEditListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_classify_name;
        public TextView text_count;
        public ImageView image_edit;
        public ImageView image_del;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_classify_name = viewItem.findViewById(R.id.text_classify_name);
            text_count = viewItem.findViewById(R.id.text_count);
            image_edit = viewItem.findViewById(R.id.image_edit);
            image_del = viewItem.findViewById(R.id.image_del);
        }
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    public interface OnItemEditListener {
        void onItemEdit(int position);
    }
}
