/*
 * Shows goods-management categories as rows with a name, a count after a fixed label, and a local
 * drawable, and hands the tapped row's bean to a listener the caller supplies. The other adapters
 * here report an index; this click passes the bean captured at bind time, so the listener gets the
 * data itself. The list is supplied in the constructor, read on each bind, and never modified.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.GoodsManageBean;

import java.util.List;

public class GoodsManageItemAdapter extends RecyclerView.Adapter<GoodsManageItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by index on each bind; getItemCount calls size on it, so it must not be null.
     */
    private List<GoodsManageBean.GoodsManageData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;
    public GoodsManageItemAdapter(Context context, List<GoodsManageBean.GoodsManageData> itemList){
        this.context = context;
        this.itemList = itemList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true).cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.recycler_goods_manage_item, null);
        ViewHolder viewHolder=new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final GoodsManageBean.GoodsManageData bean = itemList.get(position);

        viewHolder.text_title.setText(bean.getName());
        viewHolder.text_count.setText("已有："+bean.getCount());
        // getImage holds a drawable resource id set as the view's background, so these pictures
        // come from the app's resources and not from the image loader.
        viewHolder.image.setBackgroundResource(bean.getImage());

        viewHolder.rl_goods_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bean is the one captured at this bind; rebinding the holder installs a new
                // listener, so a tap always reports the row currently shown.
                // setOnGoodsManageClickListener must have been called first, as there is no null
                // check.
                onGoodsManageClickListener.onClick(bean);
            }
        });
    }
    public interface OnGoodsManageClickListener {
        void onClick(GoodsManageBean.GoodsManageData bean);
    }

    private OnGoodsManageClickListener onGoodsManageClickListener;

    public void setOnGoodsManageClickListener(OnGoodsManageClickListener listener) {
        this.onGoodsManageClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the child views once when the row is created, so each bind only assigns text,
     * background and the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_goods_manage;
        public ImageView image;
        public TextView text_title,text_count;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_goods_manage= (RelativeLayout) viewItem.findViewById(R.id.rl_goods_manage);
            image= (ImageView) viewItem.findViewById(R.id.image);
            text_title= (TextView) viewItem.findViewById(R.id.text_title);
            text_count= (TextView) viewItem.findViewById(R.id.text_count);
        }


    }
}
