/*
 * Shows a list of MsgBean rows, and tapping any row opens ChatActivity. The constructor keeps the
 * caller's list itself, so getItemCount and onBindViewHolder read whatever it holds at that
 * moment, and changes only reach the screen after the usual RecyclerView notify calls.
 * onCreateViewHolder inflates a row, ViewHolder looks up its views once, and onBindViewHolder only
 * attaches the tap handler.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.ChatActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.MsgBean;

import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    private List<MsgBean> msgList;
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;

    public MessageItemAdapter(Context context, List<MsgBean> msgList) {
        this.context = context;
        this.msgList = msgList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView adds it to
        // the list itself when it lays the holder out.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_message_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MsgBean bean = msgList.get(position);
        // A new listener is set on every bind, so a recycled holder never keeps the handler of the
        // row it showed before.
        holder.rl_msg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Intent carries no extras, so every row opens the same chat screen no matter
                // which bean it shows.
                Intent intent=new Intent(context, ChatActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public RelativeLayout rl_msg;
        public ViewHolder(View viewItem) {
            super(viewItem);
            // Both views are looked up once per holder, so binding does not search the view tree
            // again.
            image = (ImageView) viewItem.findViewById(R.id.image);
            rl_msg=(RelativeLayout)viewItem.findViewById(R.id.rl_msg);
        }
    }
}
