/*
 * Lists coupons as selectable RecyclerView rows: a picture, the coupon name, how many have been
 * sent, a validity text and a tick shown when the coupon is marked selected. Rows are filled from
 * the caller's list on each bind, and a tap reports the row index to the registered select
 * listener. The adapter never flips the select flag itself. The caller updates the beans and
 * notifies the adapter to move the tick.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CouponSelectBean;

import java.util.List;

public class CouponSelectAdapter extends RecyclerView.Adapter<CouponSelectAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by index on every bind and by size in getItemCount; the beans' select flags are the
     * only selection state the adapter reflects.
     */
    private List<CouponSelectBean.CouponSelectData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;
    public CouponSelectAdapter(Context context, List<CouponSelectBean.CouponSelectData> itemList){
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
        View itemView= LayoutInflater.from(context).inflate(R.layout.recycler_coupon_select_item, null);
        ViewHolder viewHolder=new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final CouponSelectBean.CouponSelectData bean = itemList.get(position);

        // The bean's head image value is appended to a fixed URL prefix, so getHeadImg is expected
        // to hold a relative path rather than a full address.
        ImageLoader.getInstance().displayImage("https://img.example/app"+bean.getHeadImg(),viewHolder.image,defaultDisplayImageOptions);
        viewHolder.text_coupon_name.setText(bean.getName());
        viewHolder.text_send_num.setText("已送出："+bean.getSalesNum());

        // getValidityType must not be null, since equals is called on it. "1" shows a fixed
        // permanent label. "2" puts the day count between a prefix and a suffix, so 30 days reads
        // as prefix, 30, suffix. "3" joins start and end with a tilde. Any other value leaves
        // text_show_info as it was, which for a recycled row is the text of the coupon bound
        // before.
        String type = bean.getValidityType();
        if(type.equals("1")){
            viewHolder.text_show_info.setText("永久有效");
        }else if(type.equals("2")){
            viewHolder.text_show_info.setText("获取后"+bean.getValidityDays()+"天内有效");
        }else if(type.equals("3")){
            viewHolder.text_show_info.setText(bean.getValiditySd()+"~"+bean.getValidityEd()+"间有效");
        }
        // Both branches set visibility, so a recycled row never keeps the tick of a coupon it
        // showed earlier.
        if(bean.isSelect()){
            viewHolder.tick.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tick.setVisibility(View.GONE);
        }

        viewHolder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the index captured at bind time; the listener is called without a null
                // check, so setOnItemSelectListener must run before the first tap.
                onItemSelectListener.onItemSelect(position);
            }
        });
    }
    public interface OnItemSelectListener {
        void onItemSelect(int pos);
    }

    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the child views once when the row is created, so each bind only assigns content and
     * the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_coupon_manage;
        public ImageView image,tick;
        public TextView text_coupon_name,text_send_num,text_show_info;
        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_coupon_manage= (RelativeLayout) viewItem.findViewById(R.id.rl_coupon_manage);
            text_show_info= (TextView) viewItem.findViewById(R.id.text_show_info);
            text_coupon_name= (TextView) viewItem.findViewById(R.id.text_coupon_name);
            text_send_num= (TextView) viewItem.findViewById(R.id.text_send_num);
            image= (ImageView) viewItem.findViewById(R.id.image);
            tick= (ImageView) viewItem.findViewById(R.id.tick);
        }


    }
}
