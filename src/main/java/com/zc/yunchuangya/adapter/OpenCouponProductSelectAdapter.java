/*
 * Lists coupons to pick from against a set of already chosen products, and greys out and disables
 * the ones that don't apply. onBindViewHolder fills each row's image, name and validity text and
 * shows the tick from the bean's select flag. It then decides whether the row can be tapped: a
 * category id of "0" always can, and otherwise the coupon's product and card lists decide, with
 * isProductUsed comparing product ids against productList. Taps on enabled rows send the row
 * position to OnItemSelectListener, and the selection state lives in the beans and is only read
 * here.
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
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.ProductSelectBean;

import java.util.ArrayList;
import java.util.List;

public class OpenCouponProductSelectAdapter extends RecyclerView.Adapter<OpenCouponProductSelectAdapter.ViewHolder> {

    /**
     * Coupons shown one per row, indexed by adapter position; held as the caller's own list, not a
     * copy.
     */
    private List<CouponSelectBean.CouponSelectData> itemList;
    /**
     * Products already chosen; when this is null, isProductUsed treats it as no constraint and
     * enables every coupon that lists products.
     */
    private ArrayList<ProductSelectBean.ProductSelectData> productList;
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    /**
     * Must be set before the first tap, because every click handler calls it without a null check.
     */
    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public OpenCouponProductSelectAdapter(Context context, List<CouponSelectBean.CouponSelectData> itemList,ArrayList<ProductSelectBean.ProductSelectData> productList) {
        this.context = context;
        this.itemList = itemList;
        this.productList = productList;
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
        // The head image path is appended to a fixed server prefix and loaded by Glide straight
        // into the row's image view.
        Glide.with(context).load("https://server.example/platform"+bean.getHeadImg()).into(holder.image);
        holder.text_coupon_name.setText(bean.getName());
        // The shared row layout has a send-count view that this picker always hides.
        holder.text_send_num.setVisibility(View.GONE);
        String type = bean.getValidityType();
        // Validity text depends on the type: "1" shows permanent validity, "2" a number of days
        // after the coupon is obtained, and "3" a start~end range. Any other value sets no text,
        // so a recycled row keeps its earlier coupon's text, and getValidityType must not return
        // null.
        if(type.equals("1")){
            holder.text_show_info.setText("永久有效");
        }else if(type.equals("2")){
            holder.text_show_info.setText("获取后"+ bean.getValidityDays()+"天内有效");
        }else if(type.equals("3")){
            holder.text_show_info.setText(bean.getValiditySd()+"~"+bean.getValidityEd()+"间有效");
        }
        // Visibility is set in both branches so a recycled row never shows a tick left over from
        // another coupon.
        if(bean.isSelect()){
            holder.tick.setVisibility(View.VISIBLE);
        }else{
            holder.tick.setVisibility(View.GONE);
        }

        // Installed on every row first. In the disabled branches it stays attached, but
        // setEnabled(false) stops it from firing, and the later setClickable(false) must come
        // after this call because setOnClickListener makes the view clickable again.
        holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onItemSelectListener.onItemSelect(position);
            }
        });

        // A category id of "0" makes the coupon selectable whatever products were chosen.
        if(bean.getCouponCateId().equals("0")){
            holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.rl_coupon_manage.setEnabled(true);
            holder.rl_coupon_manage.setClickable(true);
            holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemSelectListener.onItemSelect(position);
                }
            });
        }else{
            // Both lists are read with size(), so for any other category the bean must return
            // non-null lists. With no products and no cards the row is enabled, with no products
            // but some cards it is disabled, and with any products isProductUsed decides.
            List<CouponSelectBean.ProductData> product = bean.getProduct();
            List<CouponSelectBean.CardData> card = bean.getCard();
            if(product.size()==0){
                if(card.size()==0){
                    holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.rl_coupon_manage.setEnabled(true);
                    holder.rl_coupon_manage.setClickable(true);
                    holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemSelectListener.onItemSelect(position);
                        }
                    });
                }else{
                    // Disabled rows get the title_line colour as a visual cue and cannot be
                    // tapped.
                    holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.title_line));
                    holder.rl_coupon_manage.setEnabled(false);
                    holder.rl_coupon_manage.setClickable(false);
                }
            }else {
                if (isProductUsed(product)) {
                    holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.rl_coupon_manage.setEnabled(true);
                    holder.rl_coupon_manage.setClickable(true);
                    holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemSelectListener.onItemSelect(position);
                        }
                    });
                } else {
                    holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.title_line));
                    holder.rl_coupon_manage.setEnabled(false);
                    holder.rl_coupon_manage.setClickable(false);
                }
            }
        }
    }


    // Usable when no products are selected, or a selected product is among the coupon's products
    private boolean isProductUsed(List<CouponSelectBean.ProductData> product) {
        // Starts false and becomes true on any id match, with no early exit, so the result is true
        // when at least one chosen product id appears among the coupon's products. For example,
        // chosen ids [A, B] against coupon products [B, C] give true, and chosen [A] against [C]
        // gives false. A null productList gives true, but an empty one gives false because the
        // loop body never runs.
        boolean isCanUsed = false;
        if(productList!=null){
            for (ProductSelectBean.ProductSelectData productSelectData:productList){
                String productId = productSelectData.getProductId();
                for (CouponSelectBean.ProductData productData :product){
                    if(productId.equals(productData.getProductId())){
                        isCanUsed = true;
                    }
                }
            }
        }else{
            isCanUsed = true;
        }
        return isCanUsed;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Holds the row's views, each looked up once when the holder is created so that binding only
     * sets values on them.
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
