/*
 * Shows SellerClerkCountData entries as a pick list: each row gives the entry's name and stats
 * label, and tapping anywhere on the row reports its position to the click listener. It uses its
 * own select layout and has no edit or delete controls. The list is the caller's and is only read
 * here. The click listener is set through setOnItemClickListener before rows are tapped.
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
import com.zc.yunchuangya.bean.SellerClerkCountBean;

import java.util.List;

public class SellerClerkSelectItemAdapter extends RecyclerView.Adapter<SellerClerkSelectItemAdapter.ViewHolder> {

    private Context context;
    private List<SellerClerkCountBean.SellerClerkCountData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public SellerClerkSelectItemAdapter(Context context, List<SellerClerkCountBean.SellerClerkCountData> itemList) {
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
        // The select layout must contain rl_service_classify as well as the two text views, since
        // the holder looks all three up by id.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_service_classify_select_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SellerClerkCountBean.SellerClerkCountData bean = itemList.get(position);
        holder.text_classify_name.setText(bean.getName());
        // The stats value is wrapped in a fixed label, e.g. stats 4 gives "包含了4个店员".
        holder.text_count.setText("包含了"+bean.getStats()+"个店员");
        // The whole row container takes the tap, so the listener gets the bound position of the
        // chosen entry.
        holder.rl_service_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_classify_name, text_count;
        public RelativeLayout rl_service_classify;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_classify_name = (TextView) viewItem.findViewById(R.id.text_classify_name);
            text_count = (TextView) viewItem.findViewById(R.id.text_count);
            rl_service_classify = (RelativeLayout) viewItem.findViewById(R.id.rl_service_classify);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's size, so an empty list shows no rows.
        return itemList.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback receiving the bound position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
