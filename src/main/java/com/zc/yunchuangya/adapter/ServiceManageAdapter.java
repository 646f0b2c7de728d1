/*
 * Displays managed services as rows with an image, name, price, sales count and a shown or
 * not-shown label. A tap on the row reports an open. The options area opens one shared PopupWindow
 * whose four entries report edit, toggle display, delete and sort through the matching listeners.
 * Delete from the popup and a long press on the row go to the same long-click listener. Sort first
 * opens a SortItemDialog, and the status it reports is forwarded with the position. Each listener
 * must be set before its action is used.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.view.SortItemDialog;

import java.util.List;

/**
 * 服务管理页面
 */
public class ServiceManageAdapter extends RecyclerView.Adapter<ServiceManageAdapter.ViewHolder> {

    private Context context;
    private List<ServiceSelectBean.ServiceSelectData> serviceList;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemShowClickListener onItemShowClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    /**
     * Created on the first popup request and reused afterwards; fromView is its content view and
     * is rewired for the chosen row every time it is shown.
     */
    private PopupWindow formWindow;
    private View fromView;
    private DisplayImageOptions defaultDisplayImageOptions;

    public ServiceManageAdapter(Context context, List<ServiceSelectBean.ServiceSelectData> serviceList) {
        this.context = context;
        this.serviceList = serviceList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型//
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_service_manage_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ServiceSelectBean.ServiceSelectData bean = serviceList.get(position);

        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.image, defaultDisplayImageOptions);

        // isActive equal to "1" means shown, and any other value reads as not shown; the popup
        // uses the same test to label its toggle entry. It is final so the options listener can
        // capture it.
        final String isActive = bean.getIsActive();
        if (isActive.equals("1")) {
            holder.text_show_info.setText("已展示");
        } else {
            holder.text_show_info.setText("未展示");
        }
        holder.text_service_name.setText(bean.getName());
        holder.text_service_price.setText("￥" + bean.getPrice());
        // The sales text is cleared when there is no count, so a recycled holder does not keep the
        // previous row's sales.
        if (!TextUtils.isEmpty(bean.getSalesNum())) {
            holder.text_service_sales.setText("已售：" + bean.getSalesNum());
        } else {
            holder.text_service_sales.setText("");
        }

        holder.rl_service_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a plain open; the popup's edit entry calls this same listener with
                // true.
                onItemClickListener.onItemClick(position, false);
            }
        });

        holder.rl_service_manage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        //操作选项
        holder.rl_item_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the isActive captured at bind time, so the popup's toggle label reflects
                // the state when the row was last bound.
                item_opt_pop(v, position, isActive);
            }
        });
    }

    /**
     * 条目操作弹窗
     */
    private void item_opt_pop(View view, int position, String isActive) {
        // Only the first call inflates the menu and builds the window at 180 by 30 (through
        // DensityUtil.dip2px); later calls reuse both.
        if (formWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_item_opt, null);
            int width = DensityUtil.dip2px(context, 180);
            int height = DensityUtil.dip2px(context, 30);
            formWindow = new PopupWindow(fromView, width, height);
        }
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);//设置点击空白处其他地方消失
        formWindow.setBackgroundDrawable(new BitmapDrawable());//这个是为了点击“返回Back”也能使其消失，并且不会影响你的背景
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED in both directions, which yields the menu's
        // natural size whatever size the window was given.
        fromView.measure(0, 0);
        // showAsDropDown anchors at the bottom-left of the tapped view. Shifting left by the
        // menu's width and up by its height plus 20 px puts the menu to the left of and above that
        // corner. For example, a 300 by 60 px menu gives offsets of -300 and -80.
        int mShowMorePopupWindowWidth = -fromView.getMeasuredWidth();
        int mShowMorePopupWindowHeight = -fromView.getMeasuredHeight() - 20;
        formWindow.showAsDropDown(view, mShowMorePopupWindowWidth, mShowMorePopupWindowHeight);
        // Listeners are rebound after every show because one popup serves every row; each entry
        // then acts on the position and isActive from the latest show.
        setButtonListeners(fromView, position, isActive);
    }

    /**
     * 操作弹窗的按钮事件
     */
    private void setButtonListeners(View view, final int position, final String isActive) {
        TextView text_edit = view.findViewById(R.id.text_edit);
        final TextView text_show = view.findViewById(R.id.text_show);
        TextView text_del = view.findViewById(R.id.text_del);
        TextView text_sort = view.findViewById(R.id.text_sort);

        // The toggle entry names the action: a shown service ("1") offers 不展示 (hide), and any
        // other state offers 展示 (show).
        if (isActive.equals("1")) {
            text_show.setText("不展示");
        } else {
            text_show.setText("展示");
        }

        text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();//关闭
                }
                onItemClickListener.onItemClick(position, true);
            }
        });

        text_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();//关闭
                }
                // Passes the isActive value from the latest show; choosing the new state is left
                // to the listener.
                onItemShowClickListener.onItemShowClick(position, isActive);
            }
        });

        text_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();//关闭
                }
                // Delete shares the long-click callback, so a long press on the row and the
                // popup's delete entry are handled by the same code.
                onItemLongClickListener.onItemLongClick(position);
            }
        });

        text_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();//关闭
                }
                // The sort dialog ignores touches outside it. Its onSort status is forwarded
                // unchanged as the sort argument, together with this row's position.
                SortItemDialog dialog = new SortItemDialog(context, R.style.CustomDialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnSortClickListener(new SortItemDialog.OnSortClickListener() {
                    @Override
                    public void onSort(int status) {
                        onItemSortClickListener.onItemSortClick(position, status);
                    }
                });
                dialog.show();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemShowClickListener(OnItemShowClickListener onItemShowClickListener) {
        this.onItemShowClickListener = onItemShowClickListener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_service_manage, rl_item_opt;
        public ImageView image, image_opt;
        /**
         * These texts are private, yet onBindViewHolder can still reach them because the adapter
         * is the enclosing class of this nested class.
         */
        private TextView text_show_info, text_service_name, text_service_price, text_service_sales;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_service_manage = viewItem.findViewById(R.id.rl_service_manage);
            rl_item_opt = viewItem.findViewById(R.id.rl_item_opt);
            image = viewItem.findViewById(R.id.image);
            image_opt = viewItem.findViewById(R.id.image_opt);
            text_show_info = viewItem.findViewById(R.id.text_show_info);
            text_service_name = viewItem.findViewById(R.id.text_service_name);
            text_service_price = viewItem.findViewById(R.id.text_service_price);
            text_service_sales = viewItem.findViewById(R.id.text_service_sales);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isEdit);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemShowClickListener {
        void onItemShowClick(int position, String isActive);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(int position, int sort);
    }
}
