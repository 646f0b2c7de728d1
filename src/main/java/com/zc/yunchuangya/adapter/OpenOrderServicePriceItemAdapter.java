/*
 * Shows the price lines of an order in a RecyclerView, one row per entry of the caller's list.
 * Each row shows the item name, plus a price text whose format depends on whether the entry has a
 * quantity. The adapter keeps the caller's list reference and reads it on every bind and count, so
 * it never holds a copy.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.OpenOrderServicePriceBean;

import java.util.List;

public class OpenOrderServicePriceItemAdapter extends RecyclerView.Adapter<OpenOrderServicePriceItemAdapter.ViewHolder> {

    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    //价格列表
    private List<OpenOrderServicePriceBean> itemList;

    public OpenOrderServicePriceItemAdapter(Context context, List<OpenOrderServicePriceBean> itemList) {
        this.context = context;
        this.itemList = itemList;
        //图片显示配置选项
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_open_order_service_price_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so it can index itemList
        // directly.
        OpenOrderServicePriceBean bean = itemList.get(position);
        // TextUtils.isEmpty treats both null and "" as no quantity, so such entries take the
        // price-only branch. Example: num "2" and price "30" give "x2        ￥30", while a null
        // num with price "30" gives "￥30".
        if (!TextUtils.isEmpty(bean.getNum())) {
            //有数量时显示数量和价格
            holder.text_name.setText(bean.getName());
            holder.text_price.setText("x" + bean.getNum() + "        ￥" + bean.getPrice());
        } else {
            //无数量时只显示价格
            holder.text_name.setText(bean.getName());
            holder.text_price.setText("￥" + bean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list size, so an empty list shows no rows.
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public TextView text_price;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_name = viewItem.findViewById(R.id.text_name);
            text_price = viewItem.findViewById(R.id.text_price);
        }
    }
}
