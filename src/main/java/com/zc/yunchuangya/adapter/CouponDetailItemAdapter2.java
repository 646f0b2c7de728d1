/*
 * Shows the products of a coupon in a RecyclerView, one row per ProductData entry, with an image,
 * a name and a yuan-prefixed price. It shares its row layout with the other coupon detail
 * adapters. Images load through Universal Image Loader with one options object built in the
 * constructor. A tap on a row sends its adapter position to the host's listener.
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
import com.zc.yunchuangya.bean.CouponDetailBean;

import java.util.List;

public class CouponDetailItemAdapter2 extends RecyclerView.Adapter<CouponDetailItemAdapter2.ViewHolder>{

    private Context context;
    /**
     * Rows come straight from this list; it must not be null, because getItemCount calls size() on
     * it.
     */
    private List<CouponDetailBean.ProductData> itemList;

    private DisplayImageOptions defaultDisplayImageOptions;

    /**
     * Must be set before a row is tapped, because onClick calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CouponDetailItemAdapter2(Context mContext, List<CouponDetailBean.ProductData> mItemList) {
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
        // Uses the same row layout as the service list, so the ViewHolder looks up the same ids.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_coupon_detail_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CouponDetailBean.ProductData bean = itemList.get(position);
        // The head image value goes to the loader unchanged, so it must be a complete URI rather
        // than a server-relative path.
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.image, defaultDisplayImageOptions);
        holder.text_name.setText(bean.getName());
        // A yuan sign is prepended to the price, so a price of 99 shows as ￥99.
        holder.text_price.setText("￥" + bean.getPrice());

        // The position is fixed when the row is bound; the host maps it back to its own product
        // list.
        holder.rl_service_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds the row views once, when the holder is created, so that later binds only set their
     * contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public RelativeLayout rl_service_manage;
        public TextView text_name, text_price;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_service_manage = (RelativeLayout) viewItem.findViewById(R.id.rl_service_manage);
            image = (ImageView) viewItem.findViewById(R.id.image);
            text_name = (TextView) viewItem.findViewById(R.id.text_name);
            text_price = (TextView) viewItem.findViewById(R.id.text_price);
        }

    }

}
