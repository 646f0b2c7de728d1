/*
 * Lists the marketing items queued to send, each a membership card (type "1") or a coupon (any
 * other type), with a thumbnail, name and remark. Tapping a row opens the card or coupon detail
 * screen with a new bean that carries only the item's goods id. Tapping the row's options control
 * opens one popup, created on first use and reused for every row. Its delete and sort entries are
 * rebound to the tapped position each time it opens. Delete goes straight to
 * OnItemDelClickListener; sort first opens SortItemDialog and then passes the chosen status, with
 * the position, to OnItemSortClickListener.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.CouponDetailActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.VipCardDetailActivity;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.view.SortItemDialog;

import java.util.List;

/**
 * 营销发送ItemAdapter
 */
public class VipSendItemAdapter extends RecyclerView.Adapter<VipSendItemAdapter.ViewHolder> {

    private Context context;
    private List<MarketingBean.MarketingData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;
    private OnItemDelClickListener onItemDelClickListener;
    private OnItemSortClickListener onItemSortClickListener;

    /**
     * One popup and its content view are shared by all rows; item_opt_pop creates both together on
     * first use, and they stay non-null afterwards.
     */
    private PopupWindow formWindow;
    private View fromView;

    public VipSendItemAdapter(Context context, List<MarketingBean.MarketingData> itemList) {
        super();
        this.context = context;
        this.itemList = itemList;
        defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap
                .Config.ARGB_8888).cacheOnDisk(true).cacheInMemory(false).showImageOnLoading(0).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.recycler_vip_send_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MarketingBean.MarketingData bean = itemList.get(position);
        final String type = bean.getType();
        // getType must return a non-null string here. Cards get a 60x36 dp thumbnail and coupons a
        // 60x60 dp square; both branches set width and height, so a recycled holder never keeps
        // the other type's shape.
        if(type.equals("1")){//会员卡
            holder.image.getLayoutParams().width = DensityUtil.dip2px(context, 60);
            holder.image.getLayoutParams().height = DensityUtil.dip2px(context, 36);
        }else{//优惠券
            holder.image.getLayoutParams().width = DensityUtil.dip2px(context, 60);
            holder.image.getLayoutParams().height = DensityUtil.dip2px(context, 60);
        }
        // Unlike in the member lists, the head image path always gets the platform base address in
        // front, with no check for a full URL.
        Glide.with(context).load("https://platform.example/MysasPlatform" + bean.getHeadImg()).into(holder.image);
        holder.text_name.setText(bean.getName());
        // A null or empty remark falls back to the placeholder text 暂无任何说明.
        if(!TextUtils.isEmpty(bean.getRemark())){
            holder.text_time.setText(bean.getRemark());
        }else{
            holder.text_time.setText("暂无任何说明");
        }
        holder.rl_vip_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("1")){
                    //会员卡
                    Intent intent1 = new Intent(context, VipCardDetailActivity.class);
                    // The detail screen receives a fresh CardSelectData whose card id is the
                    // item's goodsId; putExtra takes it as a serializable or parcelable value.
                    CardSelectBean.CardSelectData cardSelectData = new CardSelectBean.CardSelectData();
                    cardSelectData.setCardId(bean.getGoodsId());
                    intent1.putExtra("cardSelectData",cardSelectData);
                    context.startActivity(intent1);

                }else{
                    //优惠券
                    Intent intent1 = new Intent(context, CouponDetailActivity.class);
                    // Coupons follow the same pattern, with goodsId stored as the coupon id.
                    CouponSelectBean.CouponSelectData couponData = new CouponSelectBean.CouponSelectData();
                    couponData.setCouponId(bean.getGoodsId());
                    intent1.putExtra("couponData", couponData);
                    context.startActivity(intent1);
                }
            }
        });
        holder.rl_item_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped control becomes the popup's anchor, and the bound position becomes
                // the target of the popup's actions.
                item_opt_pop(v, position);
            }
        });
    }

    private void item_opt_pop(View view, final int position) {
        // Built once at 90x30 dp; later calls reuse the same window and content view.
        if (formWindow == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_item_opt2, null);
            int width = DensityUtil.dip2px(context, 90);
            int height = DensityUtil.dip2px(context,30);
            formWindow = new PopupWindow(fromView,
                    width, height);
        }
        // A background drawable set together with outside-touchable and focusable lets a touch
        // outside the popup, or the back key, dismiss it.
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED with size 0, makes the content report
        // its natural size before the window is placed.
        fromView.measure(0, 0);

        // The offsets are taken from the anchor's bottom-left corner. For content measuring 180x60
        // px they are -180 and -80, so the popup's top-left corner lands 180 px left of and 80 px
        // above that corner.
        int mShowMorePopupWindowWidth = -fromView.getMeasuredWidth();
        int mShowMorePopupWindowHeight = -fromView.getMeasuredHeight()-20;
        formWindow.showAsDropDown(view, mShowMorePopupWindowWidth,
                mShowMorePopupWindowHeight);
        // Listeners are set again after every show, so the shared popup acts on the row that
        // opened it this time, not on a row from an earlier opening.
        setButtonListeners(fromView, position);
    }

    private void setButtonListeners(View view, final int position) {
        TextView text_del = (TextView) view.findViewById(R.id.text_del);
        TextView text_sort = (TextView) view.findViewById(R.id.text_sort);
        //删除
        text_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // Requires a listener set through setOnItemDelClickListener; the adapter itself
                // does not remove the item.
                onItemDelClickListener.onItemDelClick(position);
            }
        });
        //排序
        text_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // A new dialog is created for each sort request, and touching outside it does not
                // close it.
                SortItemDialog dialog = new SortItemDialog(context, R.style.CustomDialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnSortClickListener(new SortItemDialog.OnSortClickListener() {
                    @Override
                    public void onSort(int status) {
                        // The status from the dialog goes on unchanged as the sort argument,
                        // together with the position captured when this popup was opened.
                        onItemSortClickListener.onItemSortClick(position, status);
                    }
                });
                dialog.show();
            }
        });
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener){
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemDelClickListener(OnItemDelClickListener onItemDelClickListener){
        this.onItemDelClickListener = onItemDelClickListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text_name, text_time;
        public RelativeLayout rl_vip_send, rl_item_opt;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_vip_send = (RelativeLayout) viewItem.findViewById(R.id.rl_vip_send);
            rl_item_opt = (RelativeLayout) viewItem.findViewById(R.id.rl_item_opt);
            image = (ImageView) viewItem.findViewById(R.id.image);
            text_name = (TextView) viewItem.findViewById(R.id.text_name);
            text_time = (TextView) viewItem.findViewById(R.id.text_time);
        }
    }

    public interface OnItemDelClickListener{
        public void onItemDelClick(int position);
    }

    /**
     * sort carries the status value that SortItemDialog reported for the row at position.
     */
    public interface OnItemSortClickListener{
        public void onItemSortClick(int position, int sort);
    }
}
