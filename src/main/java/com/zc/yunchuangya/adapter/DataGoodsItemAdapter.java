/*
 * Renders one clerk's goods entries inside the nested list built by DataClerkItemAdapter. Each row
 * shows the goods name and its count followed by a fixed unit character. It has no listeners and
 * only reads the list given in the constructor.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.yunchuangya.LoadingActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.Statistics1Bean;

import java.util.List;

public class DataGoodsItemAdapter extends RecyclerView.Adapter<DataGoodsItemAdapter.ViewHolder> {
    private Context context;
    /**
     * Must not be null, since getItemCount calls size on it; DataClerkItemAdapter passes the
     * clerk's getShop() result directly.
     */
    private List<Statistics1Bean.ShopBaseBean> itemList;
    public DataGoodsItemAdapter(Context context, List<Statistics1Bean.ShopBaseBean> itemList){
        this.context = context;
        this.itemList = itemList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.recycler_data_goods_item, null);
        ViewHolder viewHolder=new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Statistics1Bean.ShopBaseBean bean = itemList.get(position);
        viewHolder.text_goods_name.setText(bean.getGoodsName());
        // The count is concatenated with a fixed unit character, so a count of 5 prints as 5
        // followed by that character.
        viewHolder.text_goods_num.setText(bean.getGoodsNum()+"次");
        // Uses the same screen width as the clerk header, so nested rows line up with it.
        viewHolder.layout_data.getLayoutParams().width = LoadingActivity.screenWidth;
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_goods_name,text_goods_num;
        public LinearLayout layout_data;
        public ViewHolder(View viewItem) {
            super(viewItem);

            text_goods_name= (TextView) viewItem.findViewById(R.id.text_goods_name);
            text_goods_num= (TextView) viewItem.findViewById(R.id.text_goods_num);
            layout_data= (LinearLayout) viewItem.findViewById(R.id.layout_data);
        }


    }
}
