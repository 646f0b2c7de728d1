/*
 * Binds each CardSelectBean.ServiceData to a recycler_open_order_service_pick_item row with its
 * name, a price line and a tick that mirrors isSelected. The adapter never changes selection
 * itself: a tap is passed by position to OnItemClickListener, and the tick changes only after the
 * owner updates the bean and notifies. Both isOpt and type are fixed for the whole list at
 * construction.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardSelectBean;

import java.util.List;

/**
 * The services a member's card holds for this order. Type "1" rows (free and included services)
 * show what is left and a tick when picked, and with isOpt a tap reports the row. Type "2" rows (discount and points services) are shown only.
 */
public class OpenOrderServiceShowAdapter extends RecyclerView.Adapter<OpenOrderServiceShowAdapter.ViewHolder> {

    private Context context;
    private List<CardSelectBean.ServiceData> itemList;
    private boolean isOpt;
    /**
     * Compared with equals on every bind, so it must not be null.
     */
    private String type;
    private OnItemClickListener onItemClickListener;

    public OpenOrderServiceShowAdapter(Context context, List<CardSelectBean.ServiceData> itemList, boolean isOpt, String type) {
        this.context = context;
        this.itemList = itemList;
        this.isOpt = isOpt;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_open_order_service_pick_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CardSelectBean.ServiceData bean = itemList.get(position);
        holder.text_name.setText(bean.getName());
        // Example: type "1" with numCurr "3" and price "50" shows "剩余3次    ￥50" (3 left); an empty
        // numCurr, or any other type, shows only "￥50".
        if (type.equals("1") && !TextUtils.isEmpty(bean.getNumCurr())) {
            holder.text_info.setText("剩余" + bean.getNumCurr() + "次    ￥" + bean.getPrice());
        } else {
            holder.text_info.setText("￥" + bean.getPrice());
        }
        // Set both ways on each bind, since a recycled holder may still carry the previous row's
        // tick.
        holder.tick.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether a tap is reported depends only on isOpt and a set listener, not on type;
                // when a tap is reported, the isOpt argument is therefore always true.
                if (isOpt && onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, isOpt);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isOpt);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView text_name;
        public TextView text_info;
        public ImageView tick;

        public ViewHolder(View viewItem) {
            super(viewItem);
            layout = viewItem.findViewById(R.id.layout);
            text_name = viewItem.findViewById(R.id.text_name);
            text_info = viewItem.findViewById(R.id.text_info);
            tick = viewItem.findViewById(R.id.tick);
        }
    }
}
