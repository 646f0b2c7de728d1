/*
 * Turns a list of appointment records into RecyclerView rows, one inflated row per entry.
 * onCreateViewHolder inflates the row, and ViewHolder looks up its views once. onBindViewHolder
 * then fills those views from the entry at that position and turns the status code into a label.
 * Row taps go to the OnItemClickListener given through setOnItemClickListener, which must be set
 * before any row is tapped. The list is held by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.AppointSelectBean;

import java.util.List;

public class AppointCuItemAdapter extends RecyclerView.Adapter<AppointCuItemAdapter.ViewHolder> {

    private Context context;
    /**
     * getItemCount and onBindViewHolder both read this same list, so any change to its size or
     * contents must be followed by a matching notify call on the adapter.
     */
    private List<AppointSelectBean.AppointSelectData> appointList;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemClickListener onItemClickListener;

    public AppointCuItemAdapter(Context context, List<AppointSelectBean.AppointSelectData> appointList) {
        this.context = context;
        this.appointList = appointList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.mipmap.img_default)//设置图片在下载期间显示的图片
                .build();
    }

    @Override
    public AppointCuItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_cu_unservice_item, null);
        AppointCuItemAdapter.ViewHolder viewHolder = new AppointCuItemAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position lies in 0..size-1 only while the list is unchanged between counting and
        // binding.
        final AppointSelectBean.AppointSelectData bean = appointList.get(position);

        holder.text_seller.setText("服务者："+ bean.getClerkName());
        // An entry can have no service; in that case a fixed "no service content" label is shown
        // instead of reading a name from it.
        if (bean.getService() != null) {
            holder.text_service.setText("服务内容："+ bean.getService().getName());
        } else {
            holder.text_service.setText("暂无服务内容");
        }
        holder.text_name.setText("预约人："+ bean.getName());
        holder.text_reach_time.setText("到店时间："+ bean.getAppointmentTime());
        holder.text_phone.setText(bean.getPhone());

        // Each bind sets a new listener, so a recycled row reports the position it was last bound
        // to. The listener field is read at click time, so a setter called after binding still
        // takes effect.
        holder.rl_appoint_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });

        // status must be non-null, because equals is called on it. Codes "1" to "4" map to
        // awaiting service, cancelled, timed out and in service. Any other value, such as "5" or
        // "", falls through to the completed label.
        String status = bean.getStatus();
        if (status.equals("1")) {
            holder.text_status.setText("待服务");
        } else if (status.equals("2")) {
            holder.text_status.setText("已取消");
        } else if (status.equals("3")) {
            holder.text_status.setText("已超时");
        } else if (status.equals("4")) {
            holder.text_status.setText("服务中");
        } else {
            holder.text_status.setText("已完成");
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return appointList.size();
    }

    //内部类继承RecyclerView中内部类，并且对控件实例化
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_appoint_item;
        public TextView text_reach_time;
        public TextView text_name;
        public TextView text_status;
        public TextView text_service;
        public TextView text_phone;
        public TextView text_seller;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_appoint_item = viewItem.findViewById(R.id.rl_appoint_item);
            text_reach_time = viewItem.findViewById(R.id.text_reach_time);
            text_name = viewItem.findViewById(R.id.text_name);
            text_status = viewItem.findViewById(R.id.text_status);
            text_service = viewItem.findViewById(R.id.text_service);
            text_phone = viewItem.findViewById(R.id.text_phone);
            text_seller = viewItem.findViewById(R.id.text_seller);
        }
    }
}
