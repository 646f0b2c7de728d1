/*
 * Lists bills as RecyclerView rows with the customer's avatar and name, the bill type, the amount
 * paid, the creation time, and a marker shown only for bills flagged as commented.
 * onBindViewHolder builds each row from the entry at its position. Glide loads the avatar from an
 * absolute or server-relative path, the type code goes through getTypeStr, and the marker follows
 * getIsComment. Tapping a row opens BillDetailActivity with the entry as the "data" extra, so the
 * context must be an Activity.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.BillDetailActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.OrderListBean;

import java.util.List;

public class BillItemAdapter extends RecyclerView.Adapter<BillItemAdapter.ViewHolder> {

    private Context context;
    private List<OrderListBean.OrderListData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public BillItemAdapter(Context context, List<OrderListBean.OrderListData> itemList) {
        this.context = context;
        this.itemList = itemList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)//设置图片在下载期间显示的图片
                .build();
    }

    @Override
    public BillItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_bill_item, null);
        BillItemAdapter.ViewHolder viewHolder = new BillItemAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OrderListBean.OrderListData bean = itemList.get(position);

        // There are three avatar cases. A path containing "http" is loaded as given. Any other
        // non-empty path is appended to the server base. A null or empty path shows the built-in
        // default image. Example: "/img/a.png" becomes the base followed by "/img/a.png".
        String headUrl = bean.getCustomerHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            // The check uses contains, not startsWith, so a path with "http" anywhere in it is
            // treated as absolute.
            if (headUrl.contains("http")) {
                Glide.with(context).load(headUrl).into(holder.image);
            } else {
                // relative paths are resolved against the server
                Glide.with(context).load("https://server.example/platform" + headUrl).into(holder.image);
            }
        } else {
            // The default image is set on every bind, because a recycled row may still show
            // another customer's avatar.
            holder.image.setImageResource(R.mipmap.img_default);
        }
        holder.text_order_type.setText(getTypeStr(bean.getType()));
        holder.text_name.setText(bean.getCustomerUserName());
        // A null or empty paid value shows "￥ 0"; any other string is printed unchanged after the
        // currency sign.
        if (!TextUtils.isEmpty(bean.getPaid())) {
            holder.text_price.setText("￥"+  bean.getPaid());
        } else {
            holder.text_price.setText("￥ 0");
        }
        holder.text_time.setText(bean.getCreateTime());
        // isComment must be non-null. "0" hides the marker with GONE, so it takes no space, and
        // any other value, including "", shows it. Both branches are needed because recycled rows
        // keep their last visibility.
        if (bean.getIsComment().equals("0")) {
            holder.text_comment.setVisibility(View.GONE);
        } else {
            holder.text_comment.setVisibility(View.VISIBLE);
        }

        // The listener captures the final bean, so the detail screen receives the entry bound last
        // to this row.
        holder.rl_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDetailActivity.class);
                intent.putExtra("data", bean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Uses the same code table as the customer bill list, but without brackets. Codes "1" to "5"
     * give a label, unknown codes give an empty string, and type must be non-null.
     */
    private String getTypeStr(String type) {
        String str = "";
        if (type.equals("1")) {
            str = "店铺服务账单";
        } else if (type.equals("2")) {
            str = "会员办卡账单";
        } else if (type.equals("3")) {
            str = "会员卡充值账单";
        } else if (type.equals("4")) {
            str = "店铺产品账单";
        } else if (type.equals("5")) {
            str = "送优惠券账单";
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    //内部类继承RecyclerView中内部类，并且对控件实例化
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_bill;
        public ImageView image;
        public TextView text_order_type;
        public TextView text_name;
        public TextView text_price;
        public TextView text_time;
        public TextView text_comment;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_bill = viewItem.findViewById(R.id.rl_bill);
            image = viewItem.findViewById(R.id.image);
            text_order_type = viewItem.findViewById(R.id.text_order_type);
            text_name = viewItem.findViewById(R.id.text_name);
            text_price = viewItem.findViewById(R.id.text_price);
            text_time = viewItem.findViewById(R.id.text_time);
            text_comment = viewItem.findViewById(R.id.text_comment);
        }
    }
}
