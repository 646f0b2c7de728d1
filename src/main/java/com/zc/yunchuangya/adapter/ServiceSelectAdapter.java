/*
 * Binds a list of selectable services into fixed-size RecyclerView cards, each showing an image
 * loaded through Universal Image Loader, a name, a price and a tick mark when the entry's isSelect
 * flag is true. The adapter never changes the selection itself. A tap on a card only reports its
 * position to the OnItemSelectListener, so the caller must update the flags in the shared list and
 * notify the adapter to redraw the ticks.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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
import com.zc.yunchuangya.utils.DensityUtil;

import java.util.List;

public class ServiceSelectAdapter extends RecyclerView.Adapter<ServiceSelectAdapter.ViewHolder> {
    private Context context;
    /**
     * Built once in the constructor and reused for every image request, with disk caching on and
     * memory caching off.
     */
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        public void onItemSelect(int position);
    }

    /**
     * Holds the caller's list by reference, so a change the caller makes shows up after the next
     * notify call on this adapter.
     */
    private List<ServiceSelectBean.ServiceSelectData> serviceList;

    public ServiceSelectAdapter(Context context, List<ServiceSelectBean.ServiceSelectData> serviceList) {
        this.context = context;
        this.serviceList = serviceList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @NonNull
    @Override
    public ServiceSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_service_select_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ServiceSelectBean.ServiceSelectData bean = serviceList.get(position);

        // Sizes go through DensityUtil.dip2px before they are applied, so the card is 173 by 230
        // units and the square 173 by 173 image at its top leaves 57 units of height for the name
        // and price text.
        holder.layout.getLayoutParams().width = DensityUtil.dip2px(context, 173);
        holder.layout.getLayoutParams().height = DensityUtil.dip2px(context, 230);

        holder.image.getLayoutParams().width = DensityUtil.dip2px(context, 173);
        holder.image.getLayoutParams().height = DensityUtil.dip2px(context, 173);
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.image, defaultDisplayImageOptions);
        holder.text_name.setText(bean.getName());
        holder.text_price.setText("￥" + bean.getPrice());

        // Both branches set visibility because holders are recycled, and a tick left visible from
        // an earlier binding would otherwise show on an unselected entry.
        if (bean.isSelect()) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, and calls the listener
                // with no null check, so setOnItemSelectListener must be called before the first
                // tap.
                onItemSelectListener.onItemSelect(position);
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        public ImageView tick;
        public TextView text_name;
        public TextView text_price;

        public ViewHolder(View viewItem) {
            super(viewItem);

            layout = viewItem.findViewById(R.id.layout);
            image = viewItem.findViewById(R.id.image);
            tick = viewItem.findViewById(R.id.tick);
            text_name = viewItem.findViewById(R.id.text_name);
            text_price = viewItem.findViewById(R.id.text_price);
        }
    }
}
