/*
 * Binds each CouponSelectData to a recycler_select_info_item row, building one text line from the
 * coupon's name, minimum spend and discount sum. A tap on the row's delete area passes the bound
 * position to the listener set through setOnItemDeleteListener. The adapter itself never removes
 * anything from the list.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CouponSelectBean;

import java.util.List;

/**
 * Lists picked coupons as single text lines (name and what each takes off), each with a delete
 * button.
 */
public class CouponSelectItemAdapter extends RecyclerView.Adapter<CouponSelectItemAdapter.ViewHolder> {

    private Context context;
    private List<CouponSelectBean.CouponSelectData> itemList;
    private OnItemDeleteListener onItemDeleteListener;

    public CouponSelectItemAdapter(Context context, List<CouponSelectBean.CouponSelectData> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_select_info_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CouponSelectBean.CouponSelectData bean = itemList.get(position);
        // Category "0" has no minimum spend; the others take off their sum from a minimum on.
        if ("0".equals(bean.getCouponCateId()) || TextUtils.isEmpty(bean.getMinimumConsumption())) {
            holder.text_info.setText(bean.getName() + "   减￥" + bean.getDiscountSum());
        } else {
            holder.text_info.setText(bean.getName() + "   满￥" + bean.getMinimumConsumption() + "减￥" + bean.getDiscountSum());
        }
        // A listener must be set first, since the handler calls it directly with the position
        // captured at bind.
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemDeleteListener.onItemDelete(position);
            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_del;
        public TextView text_info;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_del = viewItem.findViewById(R.id.rl_del);
            text_info = viewItem.findViewById(R.id.text_info);
        }
    }
}
