/*
 * Shows the services attached to a card as RecyclerView rows, each with an image, a name and one
 * usage line. The wording of the usage line depends on the card type given at construction.
 * onBindViewHolder fills each row from the entry at its position, and the same type applies to
 * every row. Row taps go to the OnItemClickListener given through setOnItemClickListener, always
 * with isDelete false, so a listener must be set before the first tap.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardDetailBean;

import java.util.List;

public class CardServiceShowAdapter extends RecyclerView.Adapter<CardServiceShowAdapter.ViewHolder> {

    private Context context;
    private List<CardDetailBean.CardServiceInfoData> serviceList;
    private OnItemClickListener onItemClickListener;
    private DisplayImageOptions defaultDisplayImageOptions;
    /**
     * The card type code is shared by all rows and compared with equals in onBindViewHolder, so it
     * must be non-null.
     */
    private String type;

    public CardServiceShowAdapter(Context context, List<CardDetailBean.CardServiceInfoData> serviceList, String type) {
        this.context = context;
        this.serviceList = serviceList;
        this.type = type;

        // The options load images in full 32-bit colour with disk caching only; onBindViewHolder
        // passes them to every image load.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)//设置图片在下载期间显示的图片
                .build();
    }

    @Override
    public CardServiceShowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_open_order_service_show_item, null);
        CardServiceShowAdapter.ViewHolder viewHolder = new CardServiceShowAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CardDetailBean.CardServiceInfoData bean = serviceList.get(position);
        // The image loads asynchronously from getHeadImg, while the name and usage text are set
        // straight away.
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.image, defaultDisplayImageOptions);
        holder.text_service_name.setText(bean.getName());
        // Type "1" shows the remaining uses, taking numCurr and falling back to num when numCurr
        // is null or empty. Example: numCurr "" and num "10" give 服务次数：剩余10次. Type "3" shows
        // unlimited uses, "4" shows num as the spend per point, and "2" and any other code show
        // num as a discount percent.
        if (type.equals("1")) {
            if (!TextUtils.isEmpty(bean.getNumCurr())) {
                holder.text_service_price.setText("服务次数：剩余"+ bean.getNumCurr() +"次");
            } else {
                holder.text_service_price.setText("服务次数：剩余"+ bean.getNum() +"次");
            }
        } else if (type.equals("3")) {
            holder.text_service_price.setText("服务次数：不限");
        } else if (type.equals("4")) {
            holder.text_service_price.setText("消费"+ bean.getNum() +"元获得1分");
        } else if (type.equals("2")) {
            holder.text_service_price.setText("服务折扣："+ bean.getNum() + "%");
        } else {
            holder.text_service_price.setText("服务折扣："+ bean.getNum() + "%");
        }

        holder.rl_service_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDelete is always false from this adapter, and the position is the one captured
                // at the last bind.
                onItemClickListener.onItemClick(position, false);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isDelete);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    //内部类继承RecyclerView中内部类，并且对控件实例化
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_service_manage;
        public ImageView image;
        /**
         * These two fields are private, but onBindViewHolder can still reach them, because Java
         * lets an outer class access a nested class's private members.
         */
        private TextView text_service_name;
        private TextView text_service_price;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_service_manage = viewItem.findViewById(R.id.rl_service_manage);
            image = viewItem.findViewById(R.id.image);
            text_service_name = viewItem.findViewById(R.id.text_service_name);
            text_service_price = viewItem.findViewById(R.id.text_service_price);

        }
    }
}
