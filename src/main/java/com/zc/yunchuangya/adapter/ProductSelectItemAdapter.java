/*
 * Shows a list of selected products in a RecyclerView, one row per entry with name and price, a
 * quantity, and a delete control. The list belongs to the caller and is read directly on every
 * bind and count, so caller changes appear once the adapter is notified. Delete taps go by
 * position to the listener registered through setOnItemDeleteListener, which has to be set before
 * a row's delete control is tapped.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.ProductSelectBean;

import java.util.List;

public class ProductSelectItemAdapter extends RecyclerView.Adapter<ProductSelectItemAdapter.ViewHolder> {

    private Context context;
    private List<ProductSelectBean.ProductSelectData> serviceList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public ProductSelectItemAdapter(Context context, List<ProductSelectBean.ProductSelectData> serviceList) {
        this.context = context;
        this.serviceList = serviceList;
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_select_product_info_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ProductSelectBean.ProductSelectData bean = serviceList.get(position);
        // Row text is the name, a full-width colon, four spaces, then ￥ and the price, e.g. name
        // "Tea" and price "12" give "Tea：    ￥12".
        holder.text_info.setText(bean.getName() + "：    ￥" + bean.getPrice());
        // A null or empty quantity shows as one: num "3" gives "x3", while null or "" gives "x1".
        if(!TextUtils.isEmpty(bean.getNum())){
            holder.text_number.setText("x"+bean.getNum());
        }else{
            holder.text_number.setText("x1");
        }
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured when this row was bound, not re-read at
                // click time.
                onItemDeleteListener.onItemDelete(position);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_del;
        public TextView text_info, text_number;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_del = (RelativeLayout) viewItem.findViewById(R.id.rl_del);
            text_info = (TextView) viewItem.findViewById(R.id.text_info);
            text_number = (TextView) viewItem.findViewById(R.id.text_number);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's size, so an empty list shows no rows.
        return serviceList.size();
    }

    private OnItemDeleteListener onItemDeleteListener;

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * Callback receiving the bound position of the row whose delete control was tapped.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
