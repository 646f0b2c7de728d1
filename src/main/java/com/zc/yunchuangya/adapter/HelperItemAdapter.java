/*
 * Lists help articles as rows with a title and a summary. Tapping a row opens HelperDetailActivity
 * straight from the adapter, passing the whole article bean as a Serializable extra under the key
 * "bean". No callback is involved, so the detail screen receives the article only through that
 * extra.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.HelperDetailActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.HelpListBean;

import java.io.Serializable;
import java.util.List;

public class HelperItemAdapter extends RecyclerView.Adapter<HelperItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by index both on bind and again on tap; getItemCount calls size on it, so it must not
     * be null.
     */
    private List<HelpListBean.HelpListBaseBean> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;
    public HelperItemAdapter(Context context, List<HelpListBean.HelpListBaseBean> itemList){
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
        View itemView= LayoutInflater.from(context).inflate(R.layout.recycler_helper_item, null);
        ViewHolder viewHolder=new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final HelpListBean.HelpListBaseBean bean = itemList.get(position);
        viewHolder.text_title.setText(bean.getTitle());
        viewHolder.text_summary.setText(bean.getSummary());

        viewHolder.rl_helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, HelperDetailActivity.class);
                // The bean is fetched from the list again at tap time using the index captured at
                // bind. The cast requires HelpListBaseBean to implement Serializable, or the tap
                // throws ClassCastException.
                intent.putExtra("bean",(Serializable)itemList.get(position));

                // Started through the context given in the constructor, so that context must be
                // able to launch an activity, such as the hosting Activity.
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the row container and both text views once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_helper;
        public TextView text_title,text_summary;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_helper= (RelativeLayout) viewItem.findViewById(R.id.rl_helper);
            text_title= (TextView) viewItem.findViewById(R.id.text_title);
            text_summary= (TextView) viewItem.findViewById(R.id.text_summary);
        }


    }
}
