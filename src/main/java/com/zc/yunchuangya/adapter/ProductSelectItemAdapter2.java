/*
 * Shows selected products in a RecyclerView, each row with name and price, a quantity and a delete
 * control, reading straight from the caller's list. Two separate callbacks leave the row: tapping
 * the delete control calls the delete listener, and tapping the quantity text calls the
 * number-modify listener, each with the row position. Both listeners are set through their setters
 * and need to be in place before the matching views are tapped. The adapter itself never changes
 * the list or any quantity.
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

public class ProductSelectItemAdapter2 extends RecyclerView.Adapter<ProductSelectItemAdapter2.ViewHolder> {

    private Context context;
    private List<ProductSelectBean.ProductSelectData> serviceList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public ProductSelectItemAdapter2(Context context, List<ProductSelectBean.ProductSelectData> serviceList) {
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
                // Reports the position captured at bind time; the row is not removed here.
                onItemDeleteListener.onItemDelete(position);
            }
        });
        // Tapping the quantity text only hands the position to the number-modify listener; a new
        // quantity appears only after the list entry changes and the row is rebound.
        holder.text_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemNumberMofidyListener.onItemNumberModify(position);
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
    /**
     * Receives quantity-text taps; set through setOnItemNumberMofidyListener.
     */
    private OnItemNumberMofidyListener onItemNumberMofidyListener;

    public void setOnItemNumberMofidyListener(OnItemNumberMofidyListener onItemNumberMofidyListener) {
        this.onItemNumberMofidyListener = onItemNumberMofidyListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Callback for a tap on a row's quantity text, given that row's bound position.
     */
    public interface OnItemNumberMofidyListener {
        void onItemNumberModify(int position);
    }
}
