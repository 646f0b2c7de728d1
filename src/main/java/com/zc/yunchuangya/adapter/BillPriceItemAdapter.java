/*
 * Turns each OpenOrderServicePriceBean in the given list into one row of recycler_bill_price_item,
 * filling a name view and a price view. The row count is the list's size, and rows are
 * display-only, with no click handling.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.OpenOrderServicePriceBean;

import java.util.List;

/**
 * A bill's priced lines (its services and products): the name, and the price, after the count
 * when the line has one.
 */
public class BillPriceItemAdapter extends RecyclerView.Adapter<BillPriceItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; after the owner changes it, a notify call is needed for the
     * rows to follow.
     */
    private List<OpenOrderServicePriceBean> itemList;

    public BillPriceItemAdapter(Context context, List<OpenOrderServicePriceBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the layout's own width and
        // height params apply and RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_bill_price_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OpenOrderServicePriceBean bean = itemList.get(position);
        holder.text_name.setText(bean.getName());
        // Both branches set the text, which matters because recycled holders keep their old text.
        // With num "2" and price "30" this shows "x2        ￥30"; with an empty or null num it
        // shows "￥30".
        if (!TextUtils.isEmpty(bean.getNum())) {
            holder.text_price.setText("x" + bean.getNum() + "        ￥" + bean.getPrice());
        } else {
            holder.text_price.setText("￥" + bean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public TextView text_price;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_name = viewItem.findViewById(R.id.text_item_name);
            text_price = viewItem.findViewById(R.id.text_item_price);
        }
    }
}
