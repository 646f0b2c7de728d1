/*
 * Binds a list of SellerSelectData entries into fixed-size cards in a RecyclerView. Each card
 * shows a head image loaded by Universal Image Loader, the clerk name, the nickname and a tick
 * when the entry is marked selected. The adapter keeps the caller's list by reference and only
 * reads it, so selection state lives in the beans. The caller changes that state and then notifies
 * the adapter. Taps go out through OnItemSelectListener with the bound position, and that listener
 * must be set before any card is tapped.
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
import com.zc.yunchuangya.utils.DensityUtil;

import java.util.List;

/**
 * 核销员选择的Adapter
 */
public class SellerSelectAdapter extends RecyclerView.Adapter<SellerSelectAdapter.ViewHolder> {

    private Context context;
    private List<SellerSelectBean.SellerSelectData> serviceList;
    private OnItemSelectListener onItemSelectListener;
    /**
     * Used on every bind: images decode at ARGB_8888 and are cached on disk but not in memory, so
     * a card that scrolls back into view reloads its image from the disk cache.
     */
    private DisplayImageOptions defaultDisplayImageOptions;

    public SellerSelectAdapter(Context context, List<SellerSelectBean.SellerSelectData> serviceList) {
        this.context = context;
        this.serviceList = serviceList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型//
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_service_select_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SellerSelectBean.SellerSelectData bean = serviceList.get(position);
        // The card and its image are resized on every bind by writing into the existing
        // LayoutParams before layout runs. The card is 173 by 230 and the image 173 by 173, each
        // passed through DensityUtil.dip2px, which leaves a strip under the square image for the
        // two text lines.
        holder.layout.getLayoutParams().width = DensityUtil.dip2px(context, 173);
        holder.layout.getLayoutParams().height = DensityUtil.dip2px(context, 230);

        holder.image.getLayoutParams().width = DensityUtil.dip2px(context, 173);
        holder.image.getLayoutParams().height = DensityUtil.dip2px(context, 173);

        ImageLoader.getInstance().displayImage(bean.getListHead(), holder.image, defaultDisplayImageOptions);

        holder.text_name.setText(bean.getClerkName());
        holder.text_price.setText(bean.getNickname());
        // Both branches are needed because holders are recycled: without the GONE branch, a tick
        // shown for a selected entry would stay on a reused holder bound to an unselected one.
        if (bean.isSelect()) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the card was bound; what selection means and
                // how the list is refreshed is left to the listener.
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

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image, tick;
        public TextView text_name, text_price;

        public ViewHolder(View viewItem) {
            super(viewItem);
            layout = viewItem.findViewById(R.id.layout);
            image = viewItem.findViewById(R.id.image);
            tick = viewItem.findViewById(R.id.tick);
            text_name = viewItem.findViewById(R.id.text_name);
            text_price = viewItem.findViewById(R.id.text_price);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
