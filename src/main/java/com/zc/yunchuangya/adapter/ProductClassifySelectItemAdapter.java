/*
 * Shows product categories as a pick list: each row displays the category name and a count line. A
 * tap anywhere on the row's container reports that row's position to a single click listener. No
 * selection state is kept here, and the listener decides what a pick means.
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
import com.zc.yunchuangya.bean.ProductCateAccountBean;

import java.util.List;

/**
 * 服务分类列表
 */
public class ProductClassifySelectItemAdapter extends RecyclerView.Adapter<ProductClassifySelectItemAdapter.ViewHolder> {

    private DisplayImageOptions defaultDisplayImageOptions;
    private Context context;
    private List<ProductCateAccountBean.ProductCateAccountData> itemList;
    /**
     * Called directly by every row tap, so it must be set before rows can be tapped.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Caches the name and count texts and the row container that serves as the tap target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_classify_name;
        public TextView text_count;
        public RelativeLayout rl_service_classify;

        public ViewHolder(View v) {
            super(v);
            text_classify_name = (TextView) v.findViewById(R.id.text_classify_name);
            text_count = (TextView) v.findViewById(R.id.text_count);
            rl_service_classify = (RelativeLayout) v.findViewById(R.id.rl_service_classify);
        }
    }

    public ProductClassifySelectItemAdapter(Context context, List<ProductCateAccountBean.ProductCateAccountData> itemList) {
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
     * A single row layout for all positions, inflated without a parent.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_service_classify_select_item, null);
        // 实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ProductCateAccountBean.ProductCateAccountData classifyItem = itemList.get(position);
        holder.text_classify_name.setText(classifyItem.getName());
        // The count line comes from getStats; for example, stats of 5 gives "包含了5个服务".
        holder.text_count.setText("包含了"+classifyItem.getStats()+"个服务");
        // The whole row container takes the click, so a tap on either text also picks the row.
        holder.rl_service_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position);
            }
        });


    }

    /**
     * 获取动态数组中的数据源的个数
     */
    @Override
    public int getItemCount() {
        // One row per category in the list.
        return itemList.size();
    }

    /**
     * Receives the position captured when the row was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
