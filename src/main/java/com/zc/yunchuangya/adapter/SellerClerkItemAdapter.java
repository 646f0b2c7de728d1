/*
 * Lists SellerClerkCountData entries in a RecyclerView, each row showing the entry's name and its
 * stats value inside a fixed label, with edit and delete icons. Rows are read directly from the
 * caller's list at bind and count time, and the adapter never modifies that list. Icon taps are
 * not handled here: edit goes to the edit listener and delete to the delete listener, each with
 * the row position. Both listeners are registered through their setters and need to be set before
 * the icons are used.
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
import com.zc.yunchuangya.bean.SellerClerkCountBean;

import java.util.List;

public class SellerClerkItemAdapter extends RecyclerView.Adapter<SellerClerkItemAdapter.ViewHolder> {

    private Context context;
    private List<SellerClerkCountBean.SellerClerkCountData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public SellerClerkItemAdapter(Context context, List<SellerClerkCountBean.SellerClerkCountData> itemList) {
        this.context = context;
        this.itemList = itemList;
        // Image options: ARGB_8888 bitmaps, cached on disk but not in memory, with loading image
        // resource id 0.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must provide text_classify_name, text_count, image_edit and image_del, since
        // the holder looks each of them up by id.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_service_classify_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SellerClerkCountBean.SellerClerkCountData bean = itemList.get(position);
        holder.text_classify_name.setText(bean.getName());
        // The stats value is wrapped in a fixed label, e.g. stats 4 gives "包含了4个店员".
        holder.text_count.setText("包含了"+bean.getStats()+"个店员");
        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit and delete each pass the position captured at bind time; no data is changed
                // here.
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

    /**
     * Looks up the row's views once per inflated row, so each bind only sets text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_classify_name, text_count;
        public ImageView image_edit, image_del;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_classify_name = (TextView) viewItem.findViewById(R.id.text_classify_name);
            text_count = (TextView) viewItem.findViewById(R.id.text_count);
            image_edit = (ImageView) viewItem.findViewById(R.id.image_edit);
            image_del = (ImageView) viewItem.findViewById(R.id.image_del);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's size, so an empty list shows no rows.
        return itemList.size();
    }

    private OnItemDeleteListener onItemDeleteListener;
    private OnItemEditListener onItemEditListener;

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener) {
        this.onItemEditListener = onItemEditListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Callback receiving the bound position of the row whose edit icon was tapped.
     */
    public interface OnItemEditListener {
        void onItemEdit(int position);
    }
}
