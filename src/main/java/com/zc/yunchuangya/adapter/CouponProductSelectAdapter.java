/*
 * Shows selected products as RecyclerView rows, each with a picture loaded through Universal Image
 * Loader, a name and a price, and passes taps on to two callbacks the caller supplies. The caller
 * hands over the list in the constructor and registers both listeners through their setters before
 * any row can be tapped. The adapter reads the list by index on each bind and never changes it. A
 * tap on the card sends the row index to the item listener, and a tap on the delete area sends it
 * to the delete listener, so removal and refresh are left to the caller.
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

import java.util.List;

public class CouponProductSelectAdapter extends RecyclerView.Adapter<CouponProductSelectAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear only after the caller
     * notifies the adapter; getItemCount reads its size directly and needs it to be non-null.
     */
    private List<ProductSelectBean.ProductSelectData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;
    public CouponProductSelectAdapter(Context context, List<ProductSelectBean.ProductSelectData> itemList){
        this.context = context;
        this.itemList = itemList;
        // Built once and shared by every row: images are decoded as ARGB_8888 and kept in the disk
        // cache but not in the memory cache.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true).cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.recycler_sel_service_item, null);
        ViewHolder viewHolder=new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ProductSelectBean.ProductSelectData bean = itemList.get(position);

        ImageLoader.getInstance().displayImage(bean.getHeadImg(),viewHolder.image,defaultDisplayImageOptions);
        viewHolder.text_service_name.setText(bean.getName());
        // The price is placed after a yuan sign with no number formatting, so whatever getPrice
        // returns is printed as it is.
        viewHolder.text_service_time.setText("￥"+bean.getPrice());

        viewHolder.rl_card_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound; the listener is called
                // without a null check, so setOnItemClickListener must have been called before any
                // tap.
                onItemClickListener.onItemClick(position);
            }
        });
        viewHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule for the delete area: setOnItemDeleteClickListener must have been
                // called first, and the index reported is the one captured at bind time.
                onItemDeleteClickListener.onItemDeleteClick(position);
            }
        });
    }
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int pos);
    }

    private OnItemDeleteClickListener onItemDeleteClickListener;

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.onItemDeleteClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the child views once when the row is created, so each bind only assigns content and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_card_service,rl_delete;
        public ImageView image;
        public TextView text_service_name,text_service_time;
        public ImageView image_del;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_card_service= (RelativeLayout) viewItem.findViewById(R.id.rl_card_service);
            rl_delete= (RelativeLayout) viewItem.findViewById(R.id.rl_delete);
            image= (ImageView) viewItem.findViewById(R.id.image);
            image_del= (ImageView) viewItem.findViewById(R.id.image_del);
            text_service_name= (TextView) viewItem.findViewById(R.id.text_service_name);
            text_service_time= (TextView) viewItem.findViewById(R.id.text_service_time);
        }


    }
}
