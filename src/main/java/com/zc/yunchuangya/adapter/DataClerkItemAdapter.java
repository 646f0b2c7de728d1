/*
 * Shows one expandable row per clerk: the clerk's nick name, an arrow, and a nested list of that
 * clerk's goods entries rendered by DataGoodsItemAdapter. Whether the nested list is visible comes
 * from the bean's isShow flag at bind time. Tapping the header only reports the row index to the
 * show listener, so the caller flips the flag and notifies the adapter to expand or collapse.
 * Every bind gives the nested RecyclerView a new layout manager and a new DataGoodsItemAdapter
 * over the clerk's current shop list.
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

import com.zc.yunchuangya.LoadingActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.Statistics1Bean;

import java.util.List;

public class DataClerkItemAdapter extends RecyclerView.Adapter<DataClerkItemAdapter.ViewHolder> {
    private Context context;
    private List<Statistics1Bean.ClerkBaseBean> itemList;
    public DataClerkItemAdapter(Context context, List<Statistics1Bean.ClerkBaseBean> itemList){
        this.context = context;
        this.itemList = itemList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.recycler_data_clerk_item5, null);
        ViewHolder viewHolder=new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Statistics1Bean.ClerkBaseBean bean = itemList.get(position);
        viewHolder.text_clerk_name.setText(bean.getNickName());

        final List<Statistics1Bean.ShopBaseBean> shopList = bean.getShop();

        // Expanded shows the nested list with the arrow pointing down; collapsed hides it with
        // GONE and points the arrow right. Both branches are set so a recycled row does not keep
        // another clerk's state.
        if(bean.isShow()){
            viewHolder.recyclerview.setVisibility(View.VISIBLE);
            viewHolder.image_arraw.setBackgroundResource(R.mipmap.arraw_down);
        }else{
            viewHolder.recyclerview.setVisibility(View.GONE);
            viewHolder.image_arraw.setBackgroundResource(R.mipmap.arraw_right);
        }


        // Stretches the header to the width held in LoadingActivity.screenWidth, the same value
        // DataGoodsItemAdapter gives its rows, so nested rows line up with the header.
        viewHolder.layout_data.getLayoutParams().width = LoadingActivity.screenWidth;

        viewHolder.layout_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemShowClickListener must
                // be called before any tap; it receives the index captured at bind time.
                onItemShowClickListener.onItemShowClick(position);
            }
        });
        // The nested list is rebuilt even while collapsed, so it already holds the current clerk's
        // entries when it is shown.
        setRecyclerView(viewHolder.recyclerview, shopList);
    }
    public interface OnItemShowClickListener {
        void onItemShowClick(int pos);
    }

    private OnItemShowClickListener onItemShowClickListener;

    public void setOnItemShowClickListener(OnItemShowClickListener listener) {
        this.onItemShowClickListener = listener;
    }
    /**
     * Called on every bind. A new adapter and layout manager replace whatever the recycled holder
     * showed before. shopList must not be null, because DataGoodsItemAdapter calls size on it.
     */
    private void setRecyclerView(RecyclerView recycler_view,List<Statistics1Bean.ShopBaseBean> shopList){
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        DataGoodsItemAdapter adapter=new DataGoodsItemAdapter(context, shopList);
        recycler_view.setAdapter(adapter);
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Holds the header views and the nested RecyclerView; the nested list gets its adapter from
     * setRecyclerView, not here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image_arraw;
        public TextView text_clerk_name;
        public RecyclerView recyclerview;
        public LinearLayout layout_data;
        public ViewHolder(View viewItem) {
            super(viewItem);

            image_arraw= (ImageView) viewItem.findViewById(R.id.image_arraw);
            text_clerk_name= (TextView) viewItem.findViewById(R.id.text_clerk_name);
            recyclerview= (RecyclerView) viewItem.findViewById(R.id.recyclerview);
            layout_data= (LinearLayout) viewItem.findViewById(R.id.layout_data);
        }


    }
}
