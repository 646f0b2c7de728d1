/*
 * Lists selected cards with image, name and price. When the adapter is built with isDelShow true,
 * each row also gets a delete button that reports the row's position through OnItemDeleteListener.
 * The flag is fixed at construction, so every row shows or hides the button alike, and the host
 * must set the delete listener before a delete button can be tapped.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardSelectBean;

import java.util.List;

public class VipCardOpenSelItemAdapter extends RecyclerView.Adapter<VipCardOpenSelItemAdapter.ViewHolder> {

    private Context context;

    private List<CardSelectBean.CardSelectData> itemList;

    /**
     * Set only by the constructor and with no setter, so switching delete mode takes a new
     * adapter.
     */
    private boolean isDelShow=false;

    private DisplayImageOptions defaultDisplayImageOptions;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_card, rl_del;
        public ImageView image;
        public TextView text_card_name, text_card_price;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_card = (RelativeLayout) viewItem.findViewById(R.id.rl_card);
            rl_del = (RelativeLayout) viewItem.findViewById(R.id.rl_del);
            image = (ImageView) viewItem.findViewById(R.id.image);
            text_card_name = (TextView) viewItem.findViewById(R.id.text_card_name);
            text_card_price = (TextView) viewItem.findViewById(R.id.text_card_price);;
        }
    }

    public VipCardOpenSelItemAdapter(Context context, List<CardSelectBean.CardSelectData> itemList, boolean isDelShow) {
        this.context = context;
        this.itemList = itemList;

        this.isDelShow = isDelShow;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .showImageOnLoading(R.mipmap.img_default)
                .build();
    }

    @Override
    public VipCardOpenSelItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_vip_card_open_sel_item, null);

        final ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VipCardOpenSelItemAdapter.ViewHolder holder, final int position) {

        final CardSelectBean.CardSelectData bean = itemList.get(position);

        // Uses the same base-URL prefix as the card management rows; Glide loads the image
        // asynchronously.
        Glide.with(context).load("https://backend.example/platform" + bean.getHeadImg()).into(holder.image);

        holder.text_card_name.setText(bean.getName());
        holder.text_card_price.setText("￥" + bean.getPrice());

        // Both branches set visibility because holders are recycled, and a branch that left it
        // unset would keep the previous row's state.
        if(isDelShow) {
            holder.rl_del.setVisibility(View.VISIBLE);
            holder.rl_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so after removing an item the host should
                    // call a notify method; that makes the remaining rows rebind with current
                    // indices.
                    onItemDeleteListener.onItemDelete(position);
                }
            });
        } else {
            holder.rl_del.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the count follows whatever that list holds now.
        return itemList.size();
    }

    /*** 监听事件item删除 ***/
    private OnItemDeleteListener onItemDeleteListener;

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

}
