/*
 * Lists the member cards that can pay for the services chosen in a consumption, one row per card
 * in the caller's list. Each row shows a Glide-loaded image, the kind and name label, the price,
 * the validity text, an expired marker and a selection tick. A row is clickable only when the card
 * is still valid and isServiceCanUse finds it applicable to the chosen services; otherwise it is
 * grey and ignores taps. Taps report the position to the listener set through
 * setOnItemSelectListener. The adapter never changes selection flags itself, so the listener's
 * owner updates them and refreshes the list.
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
import com.zc.yunchuangya.bean.ServiceSelectBean;

import java.util.ArrayList;
import java.util.List;

public class OpenVipCardServiceItemAdapter extends RecyclerView.Adapter<OpenVipCardServiceItemAdapter.ViewHolder> {

    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;
    //支付方式列表
    private List<CardSelectBean.CardSelectData> vipCardList;
    //所使用服务的列表
    private ArrayList<ServiceSelectBean.ServiceSelectData> serviceList;
    private OnItemSelectListener onItemSelectListener;

    /**
     * serviceList may be null or empty, which isServiceCanUse treats as no service chosen, making
     * every valid card selectable.
     */
    public OpenVipCardServiceItemAdapter(Context context, List<CardSelectBean.CardSelectData> vipCardList, ArrayList<ServiceSelectBean.ServiceSelectData> serviceList) {
        this.context = context;
        this.vipCardList = vipCardList;
        this.serviceList = serviceList;
        //图片显示配置选项
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_vip_card_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardSelectBean.CardSelectData bean = vipCardList.get(position);

        //使用Glide显示卡券头像
        Glide.with(context).load("https://images.example/platform" + bean.getHeadImg()).into(holder.image);

        holder.text_card_name.setText(getCardType(bean.getType()) + "-" + bean.getName());
        holder.text_price.setText("￥" + bean.getPrice());
        holder.text_validity_days.setText("有效期：" + getValidityInfo(bean.getValidityType()));
        // An isValid of "0" marks the card as no longer valid. The status image is hidden in the
        // else branch so that a recycled holder does not keep an earlier row's marker.
        if (bean.getIsValid().equals("0")) {
            //当前卡已失效
            holder.image_coupon_status.setVisibility(View.VISIBLE);
        } else {
            //当前卡未失效
            holder.image_coupon_status.setVisibility(View.GONE);
        }
        // Both branches set the tick because holders are reused across rows.
        if (bean.isSelect()) {
            //支付方式已选择
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            //支付方式未选择
            holder.tick.setVisibility(View.GONE);
        }
        //判断支付方式所包含的服务的状态
        if (bean.getIsValid().equals("0")) {
            //设置背景为灰色
            holder.layout.setBackgroundColor(0xffdddddd);
            // The validity check runs before the coverage check, so an invalid card stays grey and
            // inert even if it covers every chosen service. The empty listener overwrites one left
            // from an earlier bind of this holder.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设空监听器
                }
            });
        } else if (isServiceCanUse(bean)) {
            //所选的消费服务适用于当前的消费方式
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            //点击切换支付方式操作
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time.
                    onItemSelectListener.onItemSelect(position);
                }
            });
        } else {
            //所选的消费服务不适用于当前的消费方式
            //设置背景为灰色
            holder.layout.setBackgroundColor(0xffdddddd);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设空监听器
                }
            });
        }
    }

    /**
     * Maps "1" to "4" to the per-visit, stored-value, discount and period card labels. Any other
     * non-null value gets the points card label, while isServiceCanUse only treats "5" as a points
     * card.
     */
    private String getCardType(String cardType) {
        String value = "";
        if (cardType.equals("1")) {
            value = "次卡";
        } else if (cardType.equals("2")) {
            value = "充值卡";
        } else if (cardType.equals("3")) {
            value = "打折卡";
        } else if (cardType.equals("4")) {
            value = "周期卡";
        } else {
            value = "积分卡";
        }
        return value;
    }

    //判断支付方式所包含的服务是否与所消费的服务适用
    private boolean isServiceCanUse(CardSelectBean.CardSelectData cardSelectData) {
        // isCan starts false and only the branches below set it to true, so a card type other than
        // "1" to "5" is never usable while services are chosen. No services chosen makes every
        // card usable. Types "2", "3" and "5" are usable for any service. Type "4" needs one of
        // its listed services to match, or no listed services at all. Type "1" compares against
        // its service list when that list is non-empty and against the free-service list only
        // otherwise. Example: chosen ids A and B, a type "1" card with services [C] and free
        // services [A] gives false, since the free list is skipped.
        boolean isCan = false;
        //卡所包含的服务列表
        List<CardSelectBean.ServiceData> cardServiceList = cardSelectData.getService();
        //卡所包含的赠送服务列表
        List<CardSelectBean.ServiceData> cardFreeServiceList = cardSelectData.getFreeService();
        if (serviceList != null && serviceList.size() > 0) {
            //已选择消费服务
            //卡的类型
            String cardType = cardSelectData.getType();
            // The type is compared with equals, so a null type throws while any service is chosen.
            if (cardType.equals("1")) {
                //次卡

                if (cardServiceList != null && cardServiceList.size() > 0) {
                    //与卡所包含的服务逐一比对
                    for (ServiceSelectBean.ServiceSelectData serviceData : serviceList) {
                        String serviceId = serviceData.getServiceId();
                        for (CardSelectBean.ServiceData cardService : cardServiceList) {
                            String cardSeriviceId = cardService.getServiceId();
                            // A single matching pair is enough, and the loops run on without an
                            // early exit, so the result does not depend on which pair matched. A
                            // null chosen service id throws here.
                            if (serviceId.equals(cardSeriviceId)) {
                                isCan = true;
                            }
                        }
                    }
                } else if (cardFreeServiceList != null && cardFreeServiceList.size() > 0) {
                    //与卡所包含的赠送服务逐一比对
                    for (ServiceSelectBean.ServiceSelectData serviceData : serviceList) {
                        String serviceId = serviceData.getServiceId();
                        for (CardSelectBean.ServiceData cardService : cardFreeServiceList) {
                            String cardSeriviceId = cardService.getServiceId();
                            if (serviceId.equals(cardSeriviceId)) {
                                // The free-service list is reached only for per-visit cards whose
                                // own service list is null or empty.
                                isCan = true;
                            }
                        }
                    }
                } else {
                    //卡未限定服务时可用
                    isCan = true;
                }
            } else if (cardType.equals("2")) {
                //充值卡
                isCan = true;
            } else if (cardType.equals("3")) {
                //打折卡
                isCan = true;
            } else if (cardType.equals("4")) {
                //周期卡
                if (cardServiceList != null && cardServiceList.size() > 0) {
                    //与卡所包含的服务逐一比对
                    for (ServiceSelectBean.ServiceSelectData serviceData : serviceList) {
                        String serviceId = serviceData.getServiceId();
                        for (CardSelectBean.ServiceData cardService : cardServiceList) {
                            String cardSeriviceId = cardService.getServiceId();
                            // Period cards never consult the free-service list, unlike per-visit
                            // cards.
                            if (serviceId.equals(cardSeriviceId)) {
                                isCan = true;
                            }
                        }
                    }
                } else {
                    //卡未限定服务时可用
                    isCan = true;
                }
            } else if (cardType.equals("5")) {
                //积分卡
                isCan = true;
            }
        } else {
            //未选择消费服务时全部可用
            isCan = true;
        }

        // The result is true if any branch set the flag and false otherwise.
        return isCan;
    }

    /**
     * "1" is permanent, "2" runs from the opening date, and any other non-null code counts from
     * first use.
     */
    private String getValidityInfo(String cardType) {
        String value = "";
        if (cardType.equals("1")) {
            //永久有效
            value = "永久有效";
        } else if (cardType.equals("2")) {
            //开卡之日起有效
            value = "开卡之日起有效";
        } else {
            //首次使用后有效
            value = "首次使用后有效";
        }
        return value;
    }

    //设置监听器
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public int getItemCount() {
        // Row count follows the card list; serviceList size has no effect on it.
        return vipCardList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView image;
        public ImageView tick;
        public TextView text_card_name;
        public TextView text_price;
        public TextView text_validity_days;
        public ImageView image_coupon_status;

        public ViewHolder(View viewItem) {
            super(viewItem);
            layout = viewItem.findViewById(R.id.layout);
            image = viewItem.findViewById(R.id.image);
            tick = viewItem.findViewById(R.id.tick);
            text_card_name = viewItem.findViewById(R.id.text_card_name);
            text_price = viewItem.findViewById(R.id.text_price);
            text_validity_days = viewItem.findViewById(R.id.text_validity_days);
            image_coupon_status = viewItem.findViewById(R.id.image_coupon_status);
        }
    }

    //自定义设置选中Item的监听器
    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
