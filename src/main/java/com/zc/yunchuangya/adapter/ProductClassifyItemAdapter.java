/*
 * Lists product categories; each row shows the category name, a count line and edit and delete
 * icons. A tap on either icon is reported to its listener as the row position captured at bind
 * time. The adapter itself neither edits nor removes anything. The list is kept by reference, so
 * changes the caller makes show up after it notifies the adapter.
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
import com.zc.yunchuangya.bean.ProductCateAccountBean;

import java.util.List;

/**
 * 产品分类列表
 */
public class ProductClassifyItemAdapter extends RecyclerView.Adapter<ProductClassifyItemAdapter.ViewHolder> {

    private DisplayImageOptions defaultDisplayImageOptions;
    private Context context;
    private List<ProductCateAccountBean.ProductCateAccountData> itemList;
    /**
     * Both listeners receive the bound position of the row whose icon was tapped; they are called
     * without a check, so they must be set before any icon can be tapped.
     */
    private OnItemEditListener onItemEditListener;
    private OnItemDeleteListener onItemDeleteListener;
    /**
     * Caches the four views of a category row, so binding does not search the view hierarchy
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_classify_name;
        public TextView text_count;
        public ImageView image_edit;
        public ImageView image_del;

        public ViewHolder(View v) {
            super(v);
            text_classify_name = (TextView) v.findViewById(R.id.text_classify_name);
            text_count = (TextView) v.findViewById(R.id.text_count);
            image_edit = (ImageView) v.findViewById(R.id.image_edit);
            image_del = (ImageView) v.findViewById(R.id.image_del);
        }
    }

    public ProductClassifyItemAdapter(Context context, List<ProductCateAccountBean.ProductCateAccountData> itemList) {
        this.context = context;
        this.itemList = itemList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    /**
     * One layout serves every position; it is inflated without a parent, so its root layout
     * attributes are not applied.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_service_classify_item, null);
        // 实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The position is final and captured at bind time; both click handlers below report this
        // same value.
        final ProductCateAccountBean.ProductCateAccountData classifyItem = itemList.get(position);

        holder.text_classify_name.setText(classifyItem.getName());
        // Builds the count line from getStats; for example, stats of 3 gives "包含了3个服务".
        holder.text_count.setText("包含了" + classifyItem.getStats() + "个服务");

        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the position; opening an editor and refreshing the row are left to
                // the listener.
                onItemEditListener.onItemEdit(position);
            }
        });

        holder.image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the position; removing the entry from the list and notifying the
                // adapter are left to the listener.
                onItemDeleteListener.onItemDelete(position);
            }
        });

    }

    public interface OnItemDeleteListener{
        void onItemDelete(int position);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemEditListener{
        void onItemEdit(int position);
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener) {
        this.onItemEditListener = onItemEditListener;
    }

    /**
     * 获取动态数组中的数据源的个数
     */
    @Override
    public int getItemCount() {
        // One row per category, with no header or footer rows added.
        return itemList.size();
    }
}
