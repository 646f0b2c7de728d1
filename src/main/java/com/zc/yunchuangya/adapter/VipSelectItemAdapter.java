/*
 * Shows the members picked for a target group, one text line each, with a delete control per row.
 * The adapter never edits itemList itself. A tap on the delete control only reports the row's
 * position to the OnItemDeleteListener, so the owner must remove the entry and notify the adapter.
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
import com.zc.yunchuangya.bean.VipSelectBean;

import java.util.List;

/**
 * 人群选择Adapter
 */
public class VipSelectItemAdapter extends RecyclerView.Adapter<VipSelectItemAdapter.ViewHolder> {

    private Context context;
    private List<VipSelectBean.VipSelectData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemDeleteListener onItemDeleteListener;

    public VipSelectItemAdapter(Context context, List<VipSelectBean.VipSelectData> itemList) {
        super();
        this.context = context;
        this.itemList = itemList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap
                .Config.ARGB_8888).cacheOnDisk(true).cacheInMemory(false).showImageOnLoading(0).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.recycler_select_info_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VipSelectBean.VipSelectData bean = itemList.get(position);
        // Nickname and login name share one TextView, separated by four spaces.
        holder.text_info.setText(bean.getNickName() + "    " + bean.getLoginName());
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnItemDeleteListener to have been called first; the position passed
                // is the one captured when this row was bound.
                onItemDeleteListener.onItemDelete(position);
            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener){
        this.onItemDeleteListener = onItemDeleteListener;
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
            rl_del = (RelativeLayout) viewItem.findViewById(R.id.rl_del);
            text_info = (TextView) viewItem.findViewById(R.id.text_info);
        }
    }

    /**
     * Receives the adapter position of the row whose delete control was tapped.
     */
    public interface OnItemDeleteListener{
        public void onItemDelete(int position);
    }
}
