/*
 * Lists coupons for management, each row showing the image, whether the coupon is displayed, a
 * validity text chosen by validity type, the name and how many have been sent. Tapping a row opens
 * CouponDetailActivity in view mode, and long-pressing reports the position to the long-click
 * listener. The options area opens one PopupWindow, created on first use and shared by all rows.
 * Its four actions are rebound on each opening to the tapped row's position and active flag. Edit
 * opens the detail screen in edit mode, show/hide goes to the show listener, delete goes to the
 * long-click listener, and sort goes through a SortItemDialog to the sort listener.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.CouponDetailActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.view.SortItemDialog;

import java.io.Serializable;
import java.util.List;

public class CouponManageItemAdapter extends RecyclerView.Adapter<CouponManageItemAdapter.ViewHolder> {

    private Context context;
    private DisplayImageOptions defaultDisplayImageOptions;

    /**
     * Created lazily by item_opt_pop and then reused for every row, so only one options popup
     * exists per adapter.
     */
    private PopupWindow formWindow;
    /**
     * Content view of formWindow, kept so it can be measured for positioning and have its buttons
     * rebound on each opening.
     */
    private View fromView;

    private List<CouponSelectBean.CouponSelectData> itemList;

    /**
     * Receives both long presses and the popup's delete action, so the host handles deletion
     * through this one callback; it must be set before either is used.
     */
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Called with the row's current active flag so the host can switch it; must be set before the
     * popup's show button is used.
     */
    private OnItemShowClickListener onItemShowClickListener;

    public void setOnItemShowClickListener(OnItemShowClickListener onItemShowClickListener) {
        this.onItemShowClickListener = onItemShowClickListener;
    }

    /**
     * Receives the position and the status chosen in the sort dialog; must be set before sorting
     * is used.
     */
    private OnItemSortClickListener onItemSortClickListener;

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public CouponManageItemAdapter(Context mContext, List<CouponSelectBean.CouponSelectData> mItemList) {
        super();
        this.context = mContext;
        this.itemList = mItemList;
        //ImageLoader 配置
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)          //设置加载时的图片
                .build();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_coupon_manage_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CouponSelectBean.CouponSelectData bean = itemList.get(position);
        // The head image path is appended to a fixed server base URL, so the bean must hold a
        // relative path.
        ImageLoader.getInstance().displayImage("https://server.example/MysasPlatform" + bean.getHeadImg(), holder.image, defaultDisplayImageOptions);
        // The flag is captured here so the options popup later knows whether to offer showing or
        // hiding this coupon.
        final String isActive = bean.getIsActive();
        // "1" means displayed ("已展示"); any other value shows as not displayed ("未展示").
        if (bean.getIsActive().equals("1")) {
            holder.text_show.setText("已展示");
        } else {
            holder.text_show.setText("未展示");
        }
        // Validity type 1 is permanent; type 2 is a number of days after the coupon is obtained,
        // e.g. 7 gives "获取后7天内有效"; type 3 is a start~end range. Any other type sets no text here.
        String type = bean.getValidityType();
        if (type.equals("1")){
            holder.text_show_info.setText("永久有效");
        }else if (type.equals("2")){
            holder.text_show_info.setText("获取后" + bean.getValidityDays() + "天内有效");
        }else  if (type.equals("3")){
            holder.text_show_info.setText(bean.getValiditySd() + "~" + bean.getValidityEd() + "间有效");
        }
        holder.text_coupon_name.setText(bean.getName());
        // Shows the number of coupons sent out after a fixed "已送出：" label.
        holder.text_send_num.setText("已送出：" + bean.getSalesNum());

        holder.rl_coupon_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                // The cast requires CouponSelectData to be Serializable so it can travel in the
                // intent extra; isOpt false opens the detail screen for viewing rather than
                // editing.
                intent.putExtra("couponData", (Serializable) itemList.get(position));
                intent.putExtra("isOpt", false);
                context.startActivity(intent);
            }
        });

        holder.rl_coupon_manage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so the plain click handler does not also
                // open the detail screen.
                return true;
            }
        });

        holder.rl_item_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the view that was tapped as the anchor, so the popup appears next to this
                // row's options button.
                item_opt_pop(v, position, isActive);
            }
        });

    }

    /**
     * Builds the popup once at 180×30 dp, converted to pixels for this screen, then places it
     * beside the anchor on every call. Its buttons are rebound every time, because the window is
     * shared and must act on the row that opened it.
     */
    private void item_opt_pop(View view, int position, String isActive) {
        if (formWindow == null) {
            //设置PopupWindow的View
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_item_opt, null);
            //设置宽
            int width = DensityUtil.dip2px(context, 180);
            //设置高
            int height = DensityUtil.dip2px(context, 30);
            formWindow = new PopupWindow(fromView, width, height);
        }

        //设置焦点
        formWindow.setFocusable(true);
        //设置背景
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        //外部可点击
        formWindow.setOutsideTouchable(true);

        //设置显示位置
        // 计算xOff偏移量
        fromView.measure(0, 0);
        int mShowMorePopupWindowWidth = fromView.getMeasuredWidth();
        int mShowMorePopupWindowHeight = fromView.getMeasuredHeight();
        // showAsDropDown places the popup's top-left at the anchor's bottom-left plus the offsets.
        // Moving it left by its own width and up by its height plus 20 px puts it to the left of
        // the anchor, with its bottom 20 px above the anchor's bottom. For example, a 300×60 px
        // content gives offsets of -300 and -80.
        int xOff = -mShowMorePopupWindowWidth;
        int yOff = -(mShowMorePopupWindowHeight + 20);
        formWindow.showAsDropDown(view, xOff, yOff);
        //添加事件
        setButtonListeners(fromView, position, isActive);
    }

    /**
     * Rebinds all four popup actions to this row. Each action first dismisses the popup so that it
     * does not stay open over the next screen or dialog.
     */
    private void setButtonListeners(final View view, final int position, final String isActive) {
        TextView text_edit = (TextView)view.findViewById(R.id.text_edit);
        TextView text_show = (TextView)view.findViewById(R.id.text_show);
        TextView text_del = (TextView)view.findViewById(R.id.text_del);
        TextView text_sort = (TextView)view.findViewById(R.id.text_sort);

        // The label offers the opposite of the current state: hide ("不展示") when the flag is "1",
        // otherwise show ("展示").
        if (isActive.equals("1")){
            text_show.setText("不展示");
        }else{
            text_show.setText("展示");
        }

        //编辑
        text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                Intent intent = new Intent(context, CouponDetailActivity.class);
                intent.putExtra("couponData", (Serializable) itemList.get(position));
                // Same extras as the row tap, but isOpt true opens the detail screen for editing.
                intent.putExtra("isOpt", true);
                context.startActivity(intent);
            }
        });

        //展示or不展示
        text_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // Passes the flag as it was at bind time; the host decides the new state from it.
                onItemShowClickListener.onItemShowClick(position, isActive);
            }
        });

        //删除
        text_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // Delete is routed through the long-click listener, so it behaves the same as
                // long-pressing the row.
                onItemLongClickListener.onItemLongClick(position);
            }
        });

        //排序
        text_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                final SortItemDialog dialog = new SortItemDialog(context, R.style.CustomDialog);
                // Touches outside the dialog do not close it, so it ends only through its own
                // controls.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnSortClickListener(new SortItemDialog.OnSortClickListener() {
                    @Override
                    public void onSort(int status) {
                        // Forwards whatever status the dialog reports, paired with the row
                        // position captured when the popup was opened.
                        onItemSortClickListener.onItemSortClick(position, status);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the coupon list size; an empty list shows no rows.
        return itemList.size();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemShowClickListener {
        void onItemShowClick(int position, String isActive);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(int position, int status);
    }

    /**
     * Caches the row views once on creation, including the options area that anchors the popup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_coupon_manage,rl_item_opt;
        public ImageView image;
        public TextView text_show_info, text_coupon_name, text_send_num, text_show;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_coupon_manage = (RelativeLayout) viewItem.findViewById(R.id.rl_coupon_manage);
            rl_item_opt = (RelativeLayout) viewItem.findViewById(R.id.rl_item_opt);
            text_show_info = (TextView) viewItem.findViewById(R.id.text_show_info);
            text_coupon_name = (TextView) viewItem.findViewById(R.id.text_coupon_name);
            text_send_num = (TextView) viewItem.findViewById(R.id.text_send_num);
            text_show = (TextView) viewItem.findViewById(R.id.text_show);
            image = (ImageView) viewItem.findViewById(R.id.image);
        }

    }

}
