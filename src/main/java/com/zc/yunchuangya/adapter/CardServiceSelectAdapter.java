/*
 * Binds each ServiceSelectData to a recycler_card_service_select_item row: its headImg loaded
 * through Universal Image Loader, its name, and a line of text chosen by the adapter-wide type.
 * Taps on the row, its edit area and its delete area are passed on as the bound position to three
 * separate listeners, each set through its own setter. The adapter itself never changes the list,
 * and the one type string, fixed at construction, applies to every row.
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
import com.zc.yunchuangya.bean.ServiceSelectBean;

import java.util.List;

/**
 * The services on a card being added or edited, each with its edit and delete buttons. The type
 * says what a row's figure is: "1" a count (number), "2" and "3" a discount in percent (discount),
 * "4" nothing to edit (a period card's services are unlimited), "5" the spend that earns one point
 * (number).
 */
public class CardServiceSelectAdapter extends RecyclerView.Adapter<CardServiceSelectAdapter.ViewHolder> {

    private Context context;
    private List<ServiceSelectBean.ServiceSelectData> itemList;
    /**
     * Compared with equals on every bind, so it must not be null; any value other than "1" to "4"
     * gets the points text.
     */
    private String type;
    private DisplayImageOptions defaultDisplayImageOptions;

    public CardServiceSelectAdapter(Context context, List<ServiceSelectBean.ServiceSelectData> itemList, String type) {
        this.context = context;
        this.itemList = itemList;
        this.type = type;

        // Built once and shared by every bind: full 32-bit colour, cached on disk but not in
        // memory, so a row shown again loads from the disk cache rather than from RAM.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public CardServiceSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_card_service_select_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ServiceSelectBean.ServiceSelectData bean = itemList.get(position);
        // Loads asynchronously; the image view is filled when the picture arrives, from the disk
        // cache if it is already there.
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.image, defaultDisplayImageOptions);
        holder.text_service_name.setText(bean.getName());
        // Examples: type "1" with number "3" shows "服务次数：3次" (3 uses); type "2" with discount "80"
        // shows "服务折扣：80%"; type "5" with number "10" shows "消费10元获得1分", one point per 10 spent.
        if (type.equals("1")) {
            holder.text_service_num.setText("服务次数：" + bean.getNumber() + "次");
        } else if (type.equals("2") || type.equals("3")) {
            holder.text_service_num.setText("服务折扣：" + bean.getDiscount() + "%");
        } else if (type.equals("4")) {
            holder.text_service_num.setText("服务次数：不限");
        } else {
            holder.text_service_num.setText("消费" + bean.getNumber() + "元获得1分");
        }
        // A period card's services have no figure to edit.
        holder.rl_edit.setVisibility(type.equals("4") ? View.GONE : View.VISIBLE);

        // Each handler passes the position captured at bind time. All three listeners must be set
        // before rows can be tapped, because the handlers call them directly.
        holder.rl_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        holder.rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemEditClickListener.onItemEditClick(position);
            }
        });
        holder.rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDeleteClickListener.onItemDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Receives row taps. The adapter only forwards the position; what a tap does is up to the
     * listener.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemDeleteClickListener onItemDeleteClickListener;

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int position);
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    private OnItemEditClickListener onItemEditClickListener;

    public interface OnItemEditClickListener {
        void onItemEditClick(int position);
    }

    public void setOnItemEditClickListener(OnItemEditClickListener onItemEditClickListener) {
        this.onItemEditClickListener = onItemEditClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_service, rl_edit, rl_del;
        public ImageView image;
        public TextView text_service_name, text_service_num;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_service = (RelativeLayout) viewItem.findViewById(R.id.rl_service);
            rl_edit = (RelativeLayout) viewItem.findViewById(R.id.rl_edit);
            rl_del = (RelativeLayout) viewItem.findViewById(R.id.rl_del);
            image = (ImageView) viewItem.findViewById(R.id.image);
            text_service_name = (TextView) viewItem.findViewById(R.id.text_service_name);
            text_service_num = (TextView) viewItem.findViewById(R.id.text_service_num);
        }
    }
}
