/*
 * Builds a two-level expanding list. Each Statistics1BaseBean row shows its name and an arrow, and
 * holds a nested RecyclerView of its clerks driven by a DataClerkItemAdapter. Opening a group is
 * left to the owner: a tap on the row header passes the position to OnItemShowClickListener, and
 * the row's isShow flag decides on the next bind whether the nested list is visible. Opening a
 * clerk is handled here, by flipping that clerk's own flag and redrawing the nested list.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.Statistics1Bean;

import java.util.List;

/**
 * The staff tab's groups (kinds of goods), each opening to its clerks, each of whom opens to the
 * goods they took part in.
 */
public class DataItemAdapter5 extends RecyclerView.Adapter<DataItemAdapter5.ViewHolder> {
    private Context context;
    private List<Statistics1Bean.Statistics1BaseBean> itemList;

    public DataItemAdapter5(Context context, List<Statistics1Bean.Statistics1BaseBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_data_item5, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Statistics1Bean.Statistics1BaseBean bean = itemList.get(position);
        viewHolder.text_name.setText(bean.getName());
        // Both states are set explicitly because holders are recycled; the arraw_down image marks
        // an open group and arraw_right a closed one.
        if (bean.isShow()) {
            viewHolder.recyclerview.setVisibility(View.VISIBLE);
            viewHolder.image_arraw.setBackgroundResource(R.mipmap.arraw_down);
        } else {
            viewHolder.recyclerview.setVisibility(View.GONE);
            viewHolder.image_arraw.setBackgroundResource(R.mipmap.arraw_right);
        }
        // Nothing here changes isShow. The row redraws only after the listener updates the bean
        // and notifies this adapter.
        viewHolder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemShowClickListener.onItemShowClick(position);
            }
        });
        // Runs on every bind, closed groups included, so a fresh nested adapter and layout manager
        // are made each time.
        setRecyclerView(viewHolder.recyclerview, bean.getClerk());
    }

    /**
     * Gives the nested list its own vertical LinearLayoutManager and default animations, then
     * attaches an adapter over the clerk list passed in.
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<Statistics1Bean.ClerkBaseBean> clerkList) {
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        final DataClerkItemAdapter adapter = new DataClerkItemAdapter(context, clerkList);
        // A clerk row opens and closes its own goods.
        adapter.setOnItemShowClickListener(new DataClerkItemAdapter.OnItemShowClickListener() {
            @Override
            public void onItemShowClick(int pos) {
                Statistics1Bean.ClerkBaseBean clerk = clerkList.get(pos);
                // The flag is stored on the clerk object, which is what the nested adapter reads
                // when it redraws; notifyDataSetChanged then rebinds the whole clerk list.
                clerk.setShow(!clerk.isShow());
                adapter.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(adapter);
    }

    public interface OnItemShowClickListener {
        void onItemShowClick(int position);
    }

    private OnItemShowClickListener onItemShowClickListener;

    public void setOnItemShowClickListener(OnItemShowClickListener listener) {
        this.onItemShowClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout_data;
        public ImageView image_arraw;
        public TextView text_name;
        public RecyclerView recyclerview;

        public ViewHolder(View viewItem) {
            super(viewItem);
            layout_data = (LinearLayout) viewItem.findViewById(R.id.layout_data);
            image_arraw = (ImageView) viewItem.findViewById(R.id.image_arraw);
            text_name = (TextView) viewItem.findViewById(R.id.text_name);
            recyclerview = (RecyclerView) viewItem.findViewById(R.id.recyclerview);
        }
    }
}
