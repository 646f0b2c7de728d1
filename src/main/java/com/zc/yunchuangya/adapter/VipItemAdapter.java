/*
 * Lists members with avatar, nickname and login name, and shows a tick on rows whose bean is
 * marked selected. A tap only reports the position through OnItemSelectListener. The adapter never
 * changes the selection itself, so the host must update the beans and refresh the list for the
 * tick to move. A flag read from SPHelper at bind time decides whether the login name is shown in
 * full or masked.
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

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.List;

public class VipItemAdapter extends RecyclerView.Adapter<VipItemAdapter.ViewHolder> {

    private Context context;

    private List<VipSelectBean.VipSelectData> vipList;

    private DisplayImageOptions defaultDisplayImageOptions;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layout;

        public ImageView image, tick;
        public TextView text_vip_name, text_vip_phone;

        public ViewHolder(View viewItem) {
            super(viewItem);

            layout = (RelativeLayout) viewItem.findViewById(R.id.layout);

            image = (ImageView) viewItem.findViewById(R.id.image);
            tick = (ImageView) viewItem.findViewById(R.id.tick);
            text_vip_name = (TextView) viewItem.findViewById(R.id.text_vip_name);
            text_vip_phone = (TextView) viewItem.findViewById(R.id.text_vip_phone);
        }
    }

    public VipItemAdapter(Context context, List<VipSelectBean.VipSelectData> vipList) {
        this.context = context;
        this.vipList = vipList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public VipItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_vip_item, null);

        final ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VipItemAdapter.ViewHolder holder, final int position) {

        VipSelectBean.VipSelectData bean = vipList.get(position);

        // Avatar rule: an empty or null URL uses the default image, a value containing "http" is
        // used as a full URL, and anything else is treated as a path appended to the base URL.
        if(!TextUtils.isEmpty(bean.getHeadUrl())) {
            if(bean.getHeadUrl().contains("http")) {
                Glide.with(context).load(bean.getHeadUrl()).into(holder.image);
            } else {
                Glide.with(context).load("https://backend.example/platform" + bean.getHeadUrl()).into(holder.image);
            }
        } else {
            // Setting the default explicitly matters because the holder may be recycled from a row
            // whose avatar was already loaded.
            holder.image.setImageResource(R.mipmap.img_default);
        }

        holder.text_vip_name.setText(bean.getNickName());

        // The flag value "1" shows the login name as it is; any other value masks a name of
        // exactly 11 characters.
        if(SPHelper.getIsHasVipSession().equals("1")) {
            holder.text_vip_phone.setText(bean.getLoginName());
        } else {
            String phone = bean.getLoginName();
            if(!TextUtils.isEmpty(phone)) {
                if(phone.length()==11) {
                    // Keeps the first three and last four characters, so "13812345678" becomes
                    // "138****5678". Names of other lengths, and empty ones, are shown unchanged.
                    String loginName = phone.substring(0,3) + "****" +phone.substring(7,phone.length());
                    holder.text_vip_phone.setText(loginName);
                } else {
                    holder.text_vip_phone.setText(bean.getLoginName());
                }
            } else {
                holder.text_vip_phone.setText(bean.getLoginName());
            }
        }

        // Both branches set visibility so a recycled holder does not keep the previous row's tick.
        if (bean.isSelect()) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the host gets the index as of the last
                // bind and should refresh after changing the list.
                onItemSelectListener.onItemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    /*** 监听事件之 item选取 ***/
    private OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

}
