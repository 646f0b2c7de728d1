/*
 * Shows the caller's card list as RecyclerView rows with image, name, price, sales count and a
 * shown/not-shown label, and turns taps into callbacks for the host. A row tap reports a plain
 * open and a long press reports delete. The options button opens one PopupWindow, which is created
 * on first use and then reused for every row. Each time the popup opens, its edit, show-toggle,
 * delete and sort buttons are rebound to the tapped row's position and isActive value, so the
 * shared window always acts on the last row that opened it. Every callback is called without a
 * null check, so the matching setter must run before the user can tap.
 */
package com.zc.yunchuangya.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.view.SortItemDialog;

import java.util.List;

public class VipCardManageItemAdapter extends RecyclerView.Adapter<VipCardManageItemAdapter.ViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied: changes the caller makes appear only after a notify call
     * triggers a rebind, and getItemCount reads its current size.
     */
    private List<CardSelectBean.CardSelectData> itemList;

    /**
     * Shared by all rows and created together with fromView in item_opt_pop; neither is cleared
     * afterwards, so fromView is non-null whenever formWindow is.
     */
    private PopupWindow formWindow;
    private View fromView;

    private DisplayImageOptions defaultDisplayImageOptions;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_item_opt, rl_card;
        public ImageView image;
        public TextView text_card_name, text_card_price, text_sell_num, text_show_info;

        public ViewHolder(View viewItem) {
            super(viewItem);

            rl_item_opt = (RelativeLayout) viewItem.findViewById(R.id.rl_item_opt);
            rl_card = (RelativeLayout) viewItem.findViewById(R.id.rl_card);
            image = (ImageView) viewItem.findViewById(R.id.image);
            text_card_name = (TextView) viewItem.findViewById(R.id.text_card_name);
            text_card_price = (TextView) viewItem.findViewById(R.id.text_card_price);
            text_sell_num = (TextView) viewItem.findViewById(R.id.text_sell_num);
            text_show_info = (TextView) viewItem.findViewById(R.id.text_show_info);
        }
    }

    public VipCardManageItemAdapter(Context context, List<CardSelectBean.CardSelectData> itemList) {
        this.context = context;
        this.itemList = itemList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .showImageOnLoading(R.mipmap.img_default)
                .build();
    }

    @Override
    public VipCardManageItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_vip_card_manage_item, null);

        final ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VipCardManageItemAdapter.ViewHolder holder, final int position) {

        // Every listener below captures position as final, so callbacks report the index as of
        // this holder's last bind.
        final CardSelectBean.CardSelectData bean = itemList.get(position);

        // The bean's image path is appended to a fixed base URL, and Glide loads it asynchronously
        // into the recycled ImageView.
        Glide.with(context).load("https://backend.example/platform" + bean.getHeadImg()).into(holder.image);

        // Captured so the options menu can label its toggle and report the row's current state;
        // only "1" counts as shown, and any other value gives the not-shown label.
        final String isActive = bean.getIsActive();
        if(bean.getIsActive().equals("1")) {
            holder.text_show_info.setText("已展示");
        } else {
            holder.text_show_info.setText("未展示");
        }
        holder.text_card_name.setText(bean.getName());
        holder.text_card_price.setText("￥" + bean.getPrice());
        holder.text_sell_num.setText("销量：" + bean.getSalesNum());

        holder.rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a plain open; the edit entry in the popup passes true for the same
                // callback.
                onItemClickListener.onItemClick(position, false);
            }
        });

        holder.rl_card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        holder.rl_item_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped options view is the anchor the popup is positioned against.
                item_opt_pop(v, position, isActive);
            }
        });

    }

    // 弹出操作菜单（首次点击时创建）
    private void item_opt_pop(View view, int position, String isActive) {
        // The window is built once, with a fixed size of 180 by 30 dp converted to pixels. Later
        // calls reuse it, which is why the listeners are rebound on every show below.
        if (formWindow == null) {
            // 一个自定义的布局，作为显示的内容
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = layoutInflater.inflate(R.layout.popup_item_opt, null);

            int width = DensityUtil.dip2px(context, 180);
            int height = DensityUtil.dip2px(context, 30);

            formWindow = new PopupWindow(fromView, width, height);
        }

        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        // Focusable plus outside-touchable, together with a background drawable, lets a touch
        // outside the window or the back key close it.
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // measure(0, 0) passes UNSPECIFIED for both axes, so the measured size is the content's
        // natural size, not the 180x30 dp window size.
        fromView.measure(0, 0);
        // showAsDropDown places the window below the anchor's left edge. Shifting x by minus the
        // width puts the window's right edge at the anchor's left, and shifting y by minus (height
        // + 20) lifts its bottom 20 px above the anchor's bottom. For example, content measuring
        // 540x90 px gives offsets -540 and -110.
        int mShowMorePopupWindowWidth = -fromView.getMeasuredWidth();
        int mShowMorePopupWindowHeight = -fromView.getMeasuredHeight() - 20;

        formWindow.showAsDropDown(view, mShowMorePopupWindowWidth, mShowMorePopupWindowHeight);
        // Rebinding after every show is needed because one popup view serves every row; without it
        // the buttons would act on the row that first opened the menu.
        setButtonListeners(fromView, position, isActive);
    }

    //为弹出窗口实现监听类
    private void setButtonListeners(View view, final int position, final String isActive) {
        TextView text_edit = (TextView) view.findViewById(R.id.text_edit);
        TextView text_show = (TextView) view.findViewById(R.id.text_show);
        TextView text_del = (TextView) view.findViewById(R.id.text_del);
        TextView text_sort = (TextView) view.findViewById(R.id.text_sort);

        // The toggle label is the opposite of the current state: a shown card ("1") offers hide,
        // and any other value offers show.
        if(isActive.equals("1")) {
            text_show.setText("不展示");
        } else {
            text_show.setText("展示");
        }

        /***************编辑**********************/
        text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button closes the popup before calling out, so the host's reaction runs
                // with the menu already gone.
                if (formWindow != null && formWindow.isShowing()){
                    formWindow.dismiss();
                }
                // true tells the host this is an edit rather than the plain row tap.
                onItemClickListener.onItemClick(position, true);
            }
        });
        /***************编辑**********************/

        /***************展示**********************/
        text_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()){
                    formWindow.dismiss();
                }
                // Passes the row's current isActive value and leaves the choice of new state to
                // the host; the row label changes only after the list is rebound.
                onItemShowClickListener.onItemShowClick(position, isActive);
            }
        });
        /***************展示**********************/

        /***************删除**********************/
        text_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()){
                    formWindow.dismiss();
                }

                // Delete reuses the long-press callback, so the host handles both gestures through
                // one path.
                onItemLongClickListener.onItemLongClick(position);
            }
        });
        /***************删除**********************/


        /*****************卡卷排序*******************/
        text_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()){
                    formWindow.dismiss();
                }

                SortItemDialog dialog = new SortItemDialog(context, R.style.CustomDialog);
                // Outside touches do not cancel the sort dialog; it closes only through its own
                // controls.
                dialog.setCanceledOnTouchOutside(false);

                dialog.setOnSortClickListener(new SortItemDialog.OnSortClickListener() {
                    @Override
                    public void onSort(int status) {
                        // status is whatever SortItemDialog reports, forwarded unchanged with the
                        // row index.
                        onItemSortClickListener.onItemSortClick(position, status);
                    }
                });

                dialog.show();
            }
        });
        /*****************卡卷排序*******************/
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /*** 监听事件之 item跳转/编辑 ***/
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isEdit);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /*** 监听事件之 item长按删除 ***/
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /*** 监听事件之 item展示/不展示 ***/
    private OnItemShowClickListener onItemShowClickListener;

    public interface OnItemShowClickListener {
        void onItemShowClick(int position, String isActive);
    }

    public void setOnItemShowClickListener(OnItemShowClickListener onItemShowClickListener) {
        this.onItemShowClickListener = onItemShowClickListener;
    }

    /*** 监听事件之 item排序 ***/
    private OnItemSortClickListener onItemSortClickListener;

    public interface OnItemSortClickListener {
        void onItemSortClick(int position, int status);
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }
}
