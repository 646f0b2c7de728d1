/*
 * Binds each Statistics6BaseBean to a recycler_data_item6 row with its name, its count and an
 * optional amount. Rows are display-only, one per list entry.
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
import com.zc.yunchuangya.bean.Statistics6Bean;

import java.util.List;

/**
 * One row per figure of a statistics tab: its name, its count and, where it has one, its amount.
 */
public class DataItemAdapter6 extends RecyclerView.Adapter<DataItemAdapter6.ViewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference; the row count is its size.
     */
    private List<Statistics6Bean.Statistics6BaseBean> itemList;

    public DataItemAdapter6(Context context, List<Statistics6Bean.Statistics6BaseBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_data_item6, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Statistics6Bean.Statistics6BaseBean bean = itemList.get(position);
        viewHolder.text_name.setText(bean.getName());
        viewHolder.text_num.setText(bean.getNum());
        // Counts without money (members, appointments) have no amount.
        if (TextUtils.isEmpty(bean.getSum())) {
            viewHolder.text_sum.setVisibility(View.GONE);
        } else {
            viewHolder.text_sum.setVisibility(View.VISIBLE);
            viewHolder.text_sum.setText("¥" + bean.getSum());
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_name, text_num, text_sum;

        public ViewHolder(View viewItem) {
            super(viewItem);
            text_name = (TextView) viewItem.findViewById(R.id.text_name);
            text_num = (TextView) viewItem.findViewById(R.id.text_num);
            text_sum = (TextView) viewItem.findViewById(R.id.text_sum);
        }
    }
}
