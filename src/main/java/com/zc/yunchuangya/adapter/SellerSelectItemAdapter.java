/*
 * Shows each SellerSelectData entry from the caller's list as one text row, with a delete area
 * beside it. The row text is the clerk name and the nickname joined by a full-width colon and
 * spaces. The adapter never removes anything itself. Tapping the delete area passes the bound
 * position to OnItemDeleteListener, and the caller edits the shared list and notifies the adapter.
 * The listener has to be set before the first tap.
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
import com.zc.yunchuangya.bean.SellerSelectBean;

import java.util.List;

/**
 * 核销员列表的Adapter
 */
public class SellerSelectItemAdapter extends RecyclerView.Adapter<SellerSelectItemAdapter.ViewHolder> {

    private Context context;
    private List<SellerSelectBean.SellerSelectData> serviceList;
    private OnItemDeleteListener onItemDeleteListener;
    private DisplayImageOptions defaultDisplayImageOptions;

    public SellerSelectItemAdapter(Context context, List<SellerSelectBean.SellerSelectData> serviceList) {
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_select_info_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SellerSelectBean.SellerSelectData bean = serviceList.get(position);

        // For example, clerk name "A" and nickname "B" give "A：    B". A null field is appended as
        // the text "null" by Java string concatenation.
        holder.text_info.setText(bean.getClerkName() + "：    " + bean.getNickname());

        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound, so rows keep their old positions
                // until the adapter rebinds them.
                onItemDeleteListener.onItemDelete(position);
            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_del;
        public TextView text_info;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_del = viewItem.findViewById(R.id.rl_del);
            text_info = viewItem.findViewById(R.id.text_info);
        }
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
