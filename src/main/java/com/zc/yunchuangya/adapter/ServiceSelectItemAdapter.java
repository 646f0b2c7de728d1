/*
 * Shows the chosen services as a plain text list, one line per entry joining name and price, with
 * a delete control on each row. Removal is left to the caller: tapping the control only passes the
 * row's position to the OnItemDeleteListener, which is expected to edit the shared list and notify
 * this adapter.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.ServiceSelectBean;

import java.util.List;

public class ServiceSelectItemAdapter extends RecyclerView.Adapter<ServiceSelectItemAdapter.ViewHolder> {
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemDeleteListener onItemDeleteListener;

    public interface OnItemDeleteListener {
        public void onItemDelete(int position);
    }

    /**
     * The same list object the caller passed in, so edits made through the delete callback are
     * seen here once the adapter is notified.
     */
    private List<ServiceSelectBean.ServiceSelectData> serviceList;

    public ServiceSelectItemAdapter(Context context, List<ServiceSelectBean.ServiceSelectData> serviceList) {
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
    public ServiceSelectItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_select_info_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ServiceSelectBean.ServiceSelectData bean = serviceList.get(position);
        // For example, a name of Cut and a price of 30 give Cut, a full-width colon, four spaces,
        // the yuan sign and 30 on one line.
        holder.text_info.setText(bean.getName() + "：    ￥" + bean.getPrice());
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position given at bind time and calls the listener with no null
                // check, so setOnItemDeleteListener must run before any row can be tapped.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_info;
        public RelativeLayout rl_del;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_del = viewItem.findViewById(R.id.rl_del);
            text_info = viewItem.findViewById(R.id.text_info);
        }
    }
}
