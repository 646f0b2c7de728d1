/*
 * Lists coupons to pick from against the chosen services and products, and disables the ones that
 * match neither rule. onBindViewHolder fills the image, name, validity text and tick, then picks
 * an enabling rule. A category id of "0" always enables the row. Otherwise a coupon with no
 * services and no products is enabled only if it also has no cards, one with services is checked
 * only by isServiceUsed, and one with products but no services by isProductUsed. Both checks
 * compare ids against the constructor's lists and treat a null list as no constraint, and enabled
 * rows report their position to OnItemSelectListener.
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
import com.zc.yunchuangya.bean.ServiceSelectBean;

import java.util.ArrayList;
import java.util.List;

public class OpenCouponServiceSelectAdapter extends RecyclerView.Adapter<OpenCouponServiceSelectAdapter.ViewHolder> {

    private List<CouponSelectBean.CouponSelectData> itemList;
    /**
     * Services already chosen; null makes isServiceUsed return true for every coupon.
     */
    private ArrayList<ServiceSelectBean.ServiceSelectData> serviceList;
    /**
     * Products already chosen; null makes isProductUsed return true for every coupon.
     */
    private ArrayList<ProductSelectBean.ProductSelectData> productList;
    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    /**
     * Must be set before the first tap, since the click handlers call it without checking for
     * null.
     */
    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public OpenCouponServiceSelectAdapter(Context context, List<CouponSelectBean.CouponSelectData> itemList,  ArrayList<ServiceSelectBean.ServiceSelectData> serviceList,ArrayList<ProductSelectBean.ProductSelectData> productList) {
        this.context = context;
        this.itemList = itemList;
        this.serviceList = serviceList;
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
        // The head image path is appended to a fixed server prefix and loaded by Glide.
        Glide.with(context).load("https://server.example/platform"+bean.getHeadImg()).into(holder.image);
        holder.text_coupon_name.setText(bean.getName());
        holder.text_send_num.setVisibility(View.GONE);
        String type = bean.getValidityType();
        // Type "1" shows permanent validity, "2" a day count after the coupon is obtained, and "3"
        // a start~end range. Other types leave the text of a recycled row unchanged, and the type
        // must not be null.
        if(type.equals("1")){
            holder.text_show_info.setText("永久有效");
        }else if(type.equals("2")){
            holder.text_show_info.setText("获取后"+ bean.getValidityDays()+"天内有效");
        }else if(type.equals("3")){
            holder.text_show_info.setText(bean.getValiditySd()+"~"+bean.getValidityEd()+"间有效");
        }
        // Set in both branches so recycled rows never keep a stale tick.
        if(bean.isSelect()){
            holder.tick.setVisibility(View.VISIBLE);
        }else{
            holder.tick.setVisibility(View.GONE);
        }

        // Set on every row first. Disabled branches keep it, but setEnabled(false) blocks it, and
        // their setClickable(false) must come after this call because setOnClickListener makes the
        // view clickable.
        holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onItemSelectListener.onItemSelect(position);
            }
        });

        // Category id "0" enables the coupon whatever services or products were chosen.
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
            // All three lists are read with size(), so for any other category the bean must return
            // non-null lists.
            List<CouponSelectBean.ServiceData> service = bean.getService();
            List<CouponSelectBean.ProductData> product = bean.getProduct();
            List<CouponSelectBean.CardData> card = bean.getCard();
            // Services take priority over products. A coupon with services [S1] and products [P1]
            // goes down the service branch only, so it is enabled when S1 is chosen even if P1 is
            // not, and disabled when S1 is not chosen even if P1 is.
            if (service.size() == 0 &&product.size() == 0 ){
                // With no services and no products, a non-empty card list alone disables the
                // coupon.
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
                    holder.rl_coupon_manage.setBackgroundColor(context.getResources().getColor(R.color.title_line));
                    holder.rl_coupon_manage.setEnabled(false);
                    holder.rl_coupon_manage.setClickable(false);
                }
            }else if(service.size()>0){
                if (isServiceUsed(service)) {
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
            }else{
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

    // Usable when no services are selected, or a selected service is among the coupon's services
    private boolean isServiceUsed(List<CouponSelectBean.ServiceData> service) {
        // True when at least one chosen service id appears among the coupon's services; both loops
        // run to the end, so the work is the number of chosen services times the coupon's
        // services. For example, chosen [S1, S2] against coupon services [S2] give true. A null
        // serviceList gives true and an empty one false.
        boolean isCanUsed = false;
        if(serviceList!=null){
            for (ServiceSelectBean.ServiceSelectData serviceSelectData:serviceList){
                String serviceId = serviceSelectData.getServiceId();
                for (CouponSelectBean.ServiceData serviceData:service){
                    if(serviceId.equals(serviceData.getServiceId())){
                        isCanUsed = true;
                    }
                }
            }
        }else{
            isCanUsed = true;
        }
        return isCanUsed;
    }

    // Usable when no products are selected, or a selected product is among the coupon's products
    private boolean isProductUsed(List<CouponSelectBean.ProductData> product) {
        // Same matching as isServiceUsed but on product ids. For example, chosen [P1] against
        // coupon products [P2, P3] gives false; a null productList gives true and an empty one
        // false.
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
     * Holds each row view, looked up once per holder and reused on every bind.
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
