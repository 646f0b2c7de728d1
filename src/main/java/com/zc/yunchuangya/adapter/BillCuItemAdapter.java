/*
 * Lists bills as RecyclerView rows showing the bill type, the staff member who issued the bill,
 * the amount paid and the creation time. onBindViewHolder fills each row from the entry at its
 * position and turns the type code into a bracketed label through getTypeStr. Tapping a row opens
 * BillDetailActivity with the whole entry passed as the "data" extra. That means the entry type
 * must be storable in an Intent extra.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.BillDetailActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.OrderListBean;

import java.util.List;

public class BillCuItemAdapter extends RecyclerView.Adapter<BillCuItemAdapter.ViewHolder> {

    private Context context;
    private List<OrderListBean.OrderListData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public BillCuItemAdapter(Context context, List<OrderListBean.OrderListData> itemList) {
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
    public BillCuItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_bill_cu_item, null);
        BillCuItemAdapter.ViewHolder viewHolder = new BillCuItemAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OrderListBean.OrderListData bean = itemList.get(position);

        holder.text_order_type.setText(getTypeStr(bean.getType()));
        holder.text_name.setText("开单人："+ bean.getOptClerkName());
        // A null or empty paid value shows "￥ 0" instead of a bare currency sign. Any other string
        // is shown as it is, with no number formatting.
        if (!TextUtils.isEmpty(bean.getPaid())) {
            holder.text_price.setText("￥"+  bean.getPaid());
        } else {
            holder.text_price.setText("￥ 0");
        }
        holder.text_time.setText(bean.getCreateTime());

        // bean is final so the anonymous listener can capture it; a click opens the entry last
        // bound to this row.
        holder.rl_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity here, because no new-task flag is added to the
                // Intent.
                Intent intent = new Intent(context, BillDetailActivity.class);
                intent.putExtra("data", bean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Maps codes "1" to "5" to bracketed labels for store service, card opening, card top-up,
     * store product and coupon bills. Any other code gives an empty string, and type must be
     * non-null. Example: "3" returns the top-up label.
     */
    private String getTypeStr(String type) {
        String str = "";
        if (type.equals("1")) {
            str = "[店铺服务账单]";
        } else if (type.equals("2")) {
            str = "[会员办卡账单]";
        } else if (type.equals("3")) {
            str = "[会员卡充值账单]";
        } else if (type.equals("4")) {
            str = "[店铺产品账单]";
        } else if (type.equals("5")) {
            str = "[送优惠券账单]";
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
        public TextView text_order_type;
        public TextView text_name;
        public TextView text_price;
        public TextView text_time;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_bill = viewItem.findViewById(R.id.rl_bill);
            text_order_type = viewItem.findViewById(R.id.text_order_type);
            text_name = viewItem.findViewById(R.id.text_name);
            text_price = viewItem.findViewById(R.id.text_price);
            text_time = viewItem.findViewById(R.id.text_time);
        }
    }
}
