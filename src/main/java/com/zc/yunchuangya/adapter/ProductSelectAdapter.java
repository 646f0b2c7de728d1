/*
 * Shows products as selectable cards, each with a picture, the name, a ￥ price and a tick mark.
 * The tick follows only each bean's isSelect flag. A tap just reports the position to the select
 * listener, so the caller must flip the flag and notify the adapter before the tick changes. Every
 * card and its picture are set to fixed dp sizes when bound.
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
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.utils.DensityUtil;

import java.util.List;

/**
 * 选择服务列表
 */
public class ProductSelectAdapter extends RecyclerView.Adapter<ProductSelectAdapter.ViewHolder> {

    private DisplayImageOptions defaultDisplayImageOptions;
    private Context context;
    private List<ProductSelectBean.ProductSelectData> serviceList;
    /**
     * Called directly by every card tap, so it must be set before cards can be tapped.
     */
    private OnItemSelectListener onItemSelectListener;
    /**
     * Caches the card container, the picture, the tick mark and the name and price texts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        public ImageView tick;
        public TextView text_name;
        public TextView text_price;

        public ViewHolder(View v) {
            super(v);
            layout = (RelativeLayout) v.findViewById(R.id.layout);
            image = (ImageView) v.findViewById(R.id.image);
            tick = (ImageView) v.findViewById(R.id.tick);
            text_name = (TextView) v.findViewById(R.id.text_name);
            text_price = (TextView) v.findViewById(R.id.text_price);
        }
    }

    public ProductSelectAdapter(Context context, List<ProductSelectBean.ProductSelectData> serviceList) {
        this.context = context;
        this.serviceList = serviceList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    /**
     * One card layout for all positions, inflated without a parent, so its size comes from the
     * values set during binding.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_service_select_item, null);
        // 实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ProductSelectBean.ProductSelectData serviceBean = serviceList.get(position);

        // The card is forced to 173 by 230 dp, converted to pixels, whatever the inflated layout
        // declared.
        holder.layout.getLayoutParams().width = DensityUtil.dip2px(context,173);
        holder.layout.getLayoutParams().height = DensityUtil.dip2px(context,230);

        // The picture is a 173 dp square across the full card width, which leaves 230 - 173 = 57
        // dp below it for the name and price.
        holder.image.getLayoutParams().width = DensityUtil.dip2px(context,173);
        holder.image.getLayoutParams().height = DensityUtil.dip2px(context,173);
        ImageLoader.getInstance().displayImage(serviceBean.getHeadImg(), holder.image, defaultDisplayImageOptions);
        holder.text_name.setText(serviceBean.getName());
        // The price is shown as given with a ￥ prefix; for example, "25" becomes "￥25".
        holder.text_price.setText("￥"+serviceBean.getPrice());
        // Visibility is set in both branches, so a recycled holder never keeps the tick of the
        // item it showed before.
        if(serviceBean.isSelect()){
            holder.tick.setVisibility(View.VISIBLE);
        }else{
            holder.tick.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the position; toggling isSelect and refreshing the card are left to
                // the listener.
                onItemSelectListener.onItemSelect(position);
            }
        });

    }

    public interface OnItemSelectListener{
        void onItemSelect(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * 获取动态数组中的数据源的个数
     */
    @Override
    public int getItemCount() {
        // One card per product in the list.
        return serviceList.size();
    }
}
