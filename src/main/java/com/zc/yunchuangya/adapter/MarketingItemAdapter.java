/*
 * Shows marketing categories as tiles with a name and a local image, and reports the tapped tile's
 * index to a listener the caller supplies. The list comes from the constructor and is read by
 * index on each bind. The listener decides what each index opens.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.MarketingCateBean;

import java.util.List;

public class MarketingItemAdapter extends RecyclerView.Adapter<MarketingItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by index on bind and by size in getItemCount, so it must not be null; the adapter never
     * modifies it.
     */
    private List<MarketingCateBean.MarketingCateData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;
    public MarketingItemAdapter(Context context, List<MarketingCateBean.MarketingCateData> itemList){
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
        View itemView= LayoutInflater.from(context).inflate(R.layout.recycler_marketing_item, null);
        ViewHolder viewHolder=new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        MarketingCateBean.MarketingCateData bean = itemList.get(position);

        viewHolder.text_name.setText(bean.getName());
        // getSrcImage is a drawable resource id set as the image content, while
        // GoodsManageItemAdapter sets its id as a background.
        viewHolder.image.setImageResource(bean.getSrcImage());

        viewHolder.layout_marketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the index captured at bind time; setOnItemClickListener must be called
                // before any tap, since the listener is used without a null check.
                onItemClickListener.onItemClick(position);
            }
        });
    }
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Holds one listener; calling the setter again replaces it.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the tile container, image and name once when the row is created, so each bind only
     * assigns content and the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout_marketing;
        public ImageView image;
        public TextView text_name;

        public ViewHolder(View viewItem) {
            super(viewItem);
            layout_marketing= (LinearLayout) viewItem.findViewById(R.id.layout_marketing);
            image= (ImageView) viewItem.findViewById(R.id.image);
            text_name= (TextView) viewItem.findViewById(R.id.text_name);
        }


    }
}
