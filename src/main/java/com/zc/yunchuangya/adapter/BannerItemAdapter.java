/*
 * Binds banner rows to a list that the screen owns; the adapter only reads that list. Each bind
 * loads the picture through the shared ImageLoader, shows the name and link text, and wires three
 * buttons. Up and down only report the row's position to listeners the screen sets. Edit starts
 * the editor itself for a result, which needs the context to be an Activity.
 */
package com.zc.yunchuangya.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.ShopBannerEditActivity;
import com.zc.yunchuangya.bean.BannerBean;

import java.util.List;

/**
 * Shop banner row: the picture, its name and what it links to, move up / move down (handed to the
 * screen) and edit, which opens ShopBannerEditActivity in edit mode for this banner.
 */
public class BannerItemAdapter extends RecyclerView.Adapter<BannerItemAdapter.ViewHolder> {

    private Context context;
    /**
     * The screen's own list, stored as passed in, so the screen changes it and then notifies the
     * adapter.
     */
    private List<BannerBean.BannerData> bannerList;
    /**
     * Either listener may stay unset; the matching clicks then do nothing.
     */
    private OnUpClickListener onUpClickListener;
    private OnDownClickListener onDownClickListener;
    private DisplayImageOptions defaultDisplayImageOptions;

    public BannerItemAdapter(Context context, List<BannerBean.BannerData> bannerList) {
        this.context = context;
        this.bannerList = bannerList;

        // Disk cache only and no loading picture, the same options ServiceDetailActivity uses for
        // its image.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_banner_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is final, so the click handlers keep the position of this bind; after a move
        // the screen must notify the adapter so the handlers are rebound with new positions.
        final BannerBean.BannerData bean = bannerList.get(position);

        ImageLoader.getInstance().displayImage(bean.getImgPath(), holder.image, defaultDisplayImageOptions);
        holder.text_name.setText(bean.getName());
        // The linked goods id decides; when one is set, the goods name is shown after "链接：".
        if (TextUtils.isEmpty(bean.getLinkGoods())) {
            holder.text_link.setText("无链接");
        } else {
            holder.text_link.setText("链接：" + bean.getGoodsName());
        }

        holder.text_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpClickListener != null) {
                    onUpClickListener.onUpClick(position);
                }
            }
        });
        holder.text_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownClickListener != null) {
                    onDownClickListener.onDownClick(position);
                }
            }
        });
        // Request code 100 as for adding: the screen reloads the list when the editor answers 100.
        holder.text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets flag "2" and the whole banner, so it starts from this banner's
                // current values.
                Intent intent = new Intent(context, ShopBannerEditActivity.class);
                intent.putExtra("flag", "2");
                intent.putExtra("bannerData", bean);
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so every change to it must be followed by a notify call on this
        // adapter.
        return bannerList.size();
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }

    /**
     * Looks up the six views once per row view, so binding does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text_name, text_link, text_up, text_down, text_edit;

        public ViewHolder(View viewItem) {
            super(viewItem);
            image = viewItem.findViewById(R.id.image);
            text_name = viewItem.findViewById(R.id.text_name);
            text_link = viewItem.findViewById(R.id.text_link);
            text_up = viewItem.findViewById(R.id.text_up);
            text_down = viewItem.findViewById(R.id.text_down);
            text_edit = viewItem.findViewById(R.id.text_edit);
        }
    }

    /**
     * Reports only the row's position; the screen does the actual move.
     */
    public interface OnUpClickListener {
        void onUpClick(int position);
    }

    public interface OnDownClickListener {
        void onDownClick(int position);
    }
}
