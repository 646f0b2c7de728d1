/*
 * Shows an album in a RecyclerView, where the type of each entry decides how the row's single
 * ImageView is bound. Type 1 entries load a remote picture through the Universal Image Loader
 * singleton and pass clicks and long clicks to the registered listeners. Type 2 entries show a
 * fixed add icon and pass only clicks. Both listeners are stored through setters and are called
 * directly by the click handlers, so they must be set before the user taps a bound item. The list
 * is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.PicBean;

import java.util.List;

/**
 * 相册
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {

    /**
     * Shared by every picture row: full-colour bitmaps, disk caching on, memory caching off, and a
     * default image shown while a picture loads.
     */
    private DisplayImageOptions defaultDisplayImageOptions;
    private Context context;
    private List<PicBean> picList;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Caches the one ImageView each row has, looked up once when the row view is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView pic;

        public ViewHolder(View v) {
            super(v);
            pic = (ImageView) v.findViewById(R.id.pic);
        }
    }

    public PicAdapter(Context context, List<PicBean> picList) {
        this.context = context;
        this.picList = picList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.mipmap.img_default)
                .build();
    }

    /**
     * Every view type uses the same layout. Inflating with a null parent means the root's layout_
     * attributes from the XML are not applied against the RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_pic_item, null);
        // 实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * The view type comes straight from the bean, so the RecyclerView's view-type handling and
     * onBindViewHolder see the same value.
     */
    @Override
    public int getItemViewType(int position) {
        return picList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only types 1 and 2 are handled below; any other type falls through without binding the
        // holder.
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            PicBean picBean = picList.get(position);

            ImageLoader.getInstance().displayImage(picBean.getImage(), holder.pic, defaultDisplayImageOptions);

            holder.pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickListener.onItemLongClick(position);
                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire when the finger lifts.
                    return true;
                }
            });

            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the type along, so the listener can tell a picture tap (1) from an
                    // add-tile tap (2) at the same callback.
                    onItemClickListener.onItemClick(position, viewType);
                }
            });

        } else if (viewType == 2) {
            // The add tile shows a local resource and gets no long-click handler.
            holder.pic.setImageResource(R.mipmap.add);
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position, viewType);
                }
            });
        }



    }

    public interface OnItemClickListener{
        void onItemClick(int position, int viewType);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 获取动态数组中的数据源的个数
     */
    @Override
    public int getItemCount() {
        // Counts every entry, including the add tile. The add tile appears only if the list itself
        // holds a type 2 entry.
        return picList.size();
    }
}
