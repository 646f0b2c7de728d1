/*
 * Shows coupons read-only. Each row gets an image, a name, a validity line built from the coupon's
 * validity type, and a status badge for invalid or used coupons. The send count, show label and
 * options button in the shared row layout are hidden. Tapping a row opens CouponDetailActivity
 * with that coupon passed as a Serializable extra.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zc.yunchuangya.CouponDetailActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CouponSelectBean;

import java.io.Serializable;
import java.util.List;

public class VipCouponListItemAdapter extends RecyclerView.Adapter<VipCouponListItemAdapter.ViewHolder> {

    private Context context;

    private List<CouponSelectBean.CouponSelectData> itemList;

    private DisplayImageOptions defaultDisplayImageOptions;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_coupon_manage, rl_item_opt;
        public ImageView image_coupon_status, image;
        public TextView text_show_info, text_coupon_name, text_send_num, text_show;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_coupon_manage = (RelativeLayout) viewItem.findViewById(R.id.rl_coupon_manage);
            rl_item_opt = (RelativeLayout) viewItem.findViewById(R.id.rl_item_opt);
            image_coupon_status = (ImageView) viewItem.findViewById(R.id.image_coupon_status);
            text_show_info = (TextView) viewItem.findViewById(R.id.text_show_info);
            text_coupon_name = (TextView) viewItem.findViewById(R.id.text_coupon_name);
            text_send_num = (TextView) viewItem.findViewById(R.id.text_send_num);
            text_show = (TextView) viewItem.findViewById(R.id.text_show);
            image = (ImageView) viewItem.findViewById(R.id.image);
        }
    }

    public VipCouponListItemAdapter(Context context, List<CouponSelectBean.CouponSelectData> itemList) {
        this.context = context;
        this.itemList = itemList;

        // These options are used below with Universal Image Loader. Images are cached on disk but
        // not in memory, and a loading resource id of 0 shows no placeholder while an image loads.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public VipCouponListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_coupon_manage_item, null);

        final ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VipCouponListItemAdapter.ViewHolder holder, final int position) {

        final CouponSelectBean.CouponSelectData bean = itemList.get(position);

        // ImageLoader.getInstance() must already be initialised with a configuration before
        // displayImage is called. The image path is appended to the same base URL as the card
        // lists.
        ImageLoader.getInstance().displayImage("https://backend.example/platform" + bean.getHeadImg(), holder.image, defaultDisplayImageOptions);
        holder.text_coupon_name.setText(bean.getName());
        holder.text_send_num.setVisibility(View.GONE);

        // Validity type codes are "1" for permanent, "2" for valid getValidityDays days after it
        // is obtained, and "3" for valid between the start and end dates. For example, type "2"
        // with 30 days reads 获取后30天内有效. Any other code sets no text in this call.
        String type = bean.getValidityType();
        if (type.equals("1")) {  //1 长期有效
            holder.text_show_info.setText("永久有效");
        } else if (type.equals("2")) { //2 发放后有效天数
            holder.text_show_info.setText("获取后"+bean.getValidityDays()+"天内有效");
        } else if (type.equals("3")) { //3 起始-结束
            holder.text_show_info.setText(bean.getValiditySd() + "~" + bean.getValidityEd()+"间有效");
        }

        // The show label, send count and options button belong to the management layout this list
        // shares; a read-only list hides them on every bind.
        holder.text_show.setVisibility(View.GONE);
        holder.rl_item_opt.setVisibility(View.GONE);

        // isValid "0" shows the not-valid badge and "2" shows the used badge. Any other value
        // hides the badge, so a recycled row never keeps an old one.
        if (bean.getIsValid().equals("0")) {
            holder.image_coupon_status.setVisibility(View.VISIBLE);
            holder.image_coupon_status.setBackgroundResource(R.mipmap.coupon_not_validy_icon);
        } else if (bean.getIsValid().equals("2")) {
            holder.image_coupon_status.setVisibility(View.VISIBLE);
            holder.image_coupon_status.setBackgroundResource(R.mipmap.coupon_has_used_icon);
        } else {
            holder.image_coupon_status.setVisibility(View.GONE);
        }

        holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                // The bean is cast to Serializable, so CouponSelectData must implement it or the
                // cast fails at tap time. The detail screen reads it back under the key
                // couponData.
                intent.putExtra("couponData", (Serializable) itemList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /*** 监听事件之 item长按删除 ***/
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

}
