/*
 * Lists coupons to pick from against an optionally chosen card, and disables the coupons that
 * can't be used with it. onBindViewHolder fills the image, name, validity text and tick. It then
 * enables the row when the category id is "0", when no card was given, or when isCanUsed finds the
 * card's id among the coupon's cards; other rows get the title_line background and are disabled.
 * Enabled rows report their position to OnItemSelectListener, which must be set before the first
 * tap because it is called without a null check.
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
import com.zc.yunchuangya.bean.CouponSelectBean;

import java.util.List;

public class OpenCouponSelectAdapter extends RecyclerView.Adapter<OpenCouponSelectAdapter.ViewHolder> {

    private List<CouponSelectBean.CouponSelectData> itemList;
    /**
     * The chosen card; null means no card constraint, so every coupon row is enabled.
     */
    private CardSelectBean.CardSelectData selCardData;
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public OpenCouponSelectAdapter(Context context, List<CouponSelectBean.CouponSelectData> itemList,CardSelectBean.CardSelectData selCardData) {
        this.context = context;
        this.itemList = itemList;
        this.selCardData = selCardData;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_coupon_select_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CouponSelectBean.CouponSelectData bean = itemList.get(position);
        // The image path is appended to a fixed server prefix and loaded by Glide.
        Glide.with(context).load("https://server.example/platform"+bean.getHeadImg()).into(holder.image);
        holder.text_coupon_name.setText(bean.getName());
        holder.text_send_num.setVisibility(View.GONE);
        String type = bean.getValidityType();
        // Type "1" shows permanent validity, "2" a day count after the coupon is obtained, and "3"
        // a start~end range. Any other type leaves the previous text on a recycled row, and
        // getValidityType must not return null.
        if(type.equals("1")){
            holder.text_show_info.setText("永久有效");
        }else if(type.equals("2")){
            holder.text_show_info.setText("获取后"+ bean.getValidityDays()+"天内有效");
        }else if(type.equals("3")){
            holder.text_show_info.setText(bean.getValiditySd()+"~"+bean.getValidityEd()+"间有效");
        }
        // Set in both branches so a recycled row never keeps a tick from another coupon.
        if(bean.isSelect()){
            holder.tick.setVisibility(View.VISIBLE);
        }else{
            holder.tick.setVisibility(View.GONE);
        }

        // No listener is set before this branch, so a disabled row that was recycled still holds
        // the listener from its earlier bind; setEnabled(false) is what keeps that listener from
        // firing.
        if(bean.getCouponCateId().equals("0")){
            holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.rl_coupon_manage.setEnabled(true);
            holder.rl_coupon_manage.setClickable(true);
            // The listener is rebuilt on each bind so the position it captures is this row's.
            holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemSelectListener.onItemSelect(position);
                }
            });
        }else{
            // With no chosen card, coupons in a non-"0" category are enabled without looking at
            // their card list.
            if(selCardData!=null){
                if(isCanUsed(selCardData.getCardId(),bean)){
                    holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.rl_coupon_manage.setEnabled(true);
                    holder.rl_coupon_manage.setClickable(true);
                    holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemSelectListener.onItemSelect(position);
                        }
                    });
                }else{
                    // Greyed out and made untappable because the chosen card is not among this
                    // coupon's cards.
                    holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.title_line));
                    holder.rl_coupon_manage.setEnabled(false);
                    holder.rl_coupon_manage.setClickable(false);
                }
            }else{
                holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.rl_coupon_manage.setEnabled(true);
                holder.rl_coupon_manage.setClickable(true);
                holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemSelectListener.onItemSelect(position);
                    }
                });
            }
        }
    }

    // Usable only when the selected card is among the coupon's cards
    private boolean isCanUsed(String cardId,CouponSelectBean.CouponSelectData bean) {
        // Returns true when cardId equals at least one of the coupon's card ids. A null or empty
        // card list gives false, so such coupons are disabled once a card is chosen. For example,
        // cardId "7" against cards ["3", "7"] gives true, and against an empty list gives false;
        // the loop keeps scanning after a match, which does not change the result.
        boolean isCanUsed = false;
        List<CouponSelectBean.CardData> card = bean.getCard();
        if(card==null){
            isCanUsed = false;
        }else{
            if(card.size()==0){
                isCanUsed = false;
            }else{
                for (CouponSelectBean.CardData cardData:card){
                    if(cardId.equals(cardData.getCardId())){
                        isCanUsed = true;
                    }
                }
            }
        }
        return isCanUsed;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Holds each row view, looked up once per holder so binding only assigns values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView text_coupon_name;
        public TextView text_send_num;
        public TextView text_show_info;
        public ImageView image;
        public ImageView tick;
        public RelativeLayout rl_coupon_manage;
        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_coupon_manage=(RelativeLayout) viewItem.findViewById(R.id.rl_coupon_manage);
            text_show_info=(TextView)viewItem.findViewById(R.id.text_show_info);
            text_coupon_name = (TextView) viewItem.findViewById(R.id.text_coupon_name);
            text_send_num = (TextView) viewItem.findViewById(R.id.text_send_num);
            image = (ImageView) viewItem.findViewById(R.id.image);
            tick = (ImageView) viewItem.findViewById(R.id.tick);
        }
    }
}
