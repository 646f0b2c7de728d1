/*
 * Fills one recycler_bill_price_item2 row per OpenOrderServicePriceBean with only its name,
 * ignoring count and price. Rows are display-only, and the row count is the list's size.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.OpenOrderServicePriceBean;

import java.util.List;

/**
 * A bill's named lines (its clerks, sellers, cards and coupons): the name alone.
 */
public class BillPriceItemAdapter2 extends RecyclerView.Adapter<BillPriceItemAdapter2.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself, not a copy; after changing it, call a notify method so the shown
     * rows match.
     */
    private List<OpenOrderServicePriceBean> itemList;

    public BillPriceItemAdapter2(Context context, List<OpenOrderServicePriceBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_bill_price_item2, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only getName is read, so a bean's num and price have no effect on these rows.
        holder.text_name.setText(itemList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_name = viewItem.findViewById(R.id.text_item_name);
        }
    }
}
