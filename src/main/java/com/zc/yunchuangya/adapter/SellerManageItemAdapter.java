/*
 * Shows seller entries in a RecyclerView with an avatar, display-state label, clerk name, nickname
 * and account, plus an options button that opens a small popup menu. A row tap reports the
 * position with isEdit false, and a long press goes to the long-click listener. The popup's edit,
 * show, delete and sort buttons route to the click listener (isEdit true), the show listener, the
 * long-click listener and the sort listener. One PopupWindow and its content view are created on
 * first use and shared by all rows, and each opening rebinds the buttons to the row that opened
 * it.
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

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.view.SortItemDialog;

import java.util.List;

public class SellerManageItemAdapter extends RecyclerView.Adapter<SellerManageItemAdapter.ViewHolder> {

    private Context context;
    private List<SellerSelectBean.SellerSelectData> itemList;
    private DisplayImageOptions defaultDisplayImageOptions;

    public SellerManageItemAdapter(Context context, List<SellerSelectBean.SellerSelectData> itemList) {
        this.context = context;
        this.itemList = itemList;
        // The loading placeholder is img_default, the same image bound when an entry has no head
        // URL.
        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.mipmap.img_default)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_seller_manage_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SellerSelectBean.SellerSelectData bean = itemList.get(position);
        // Glide loads the head URL when present; otherwise the default image is set explicitly so
        // a recycled row doesn't keep the previous entry's picture.
        if (!TextUtils.isEmpty(bean.getListHead())) {
            Glide.with(context).load(bean.getListHead()).into(holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.img_default);
        }
        // Held in a final local so the options button's listener can pass this row's display state
        // on to the popup.
        final String isActive = bean.getIsDisplay();
        // Only the exact string "1" counts as displayed and shows "已展示"; any other value, such as
        // "0" or "", shows "未展示".
        if (bean.getIsDisplay().equals("1")) {
            holder.text_show_info.setText("已展示");
        } else {
            holder.text_show_info.setText("未展示");
        }
        holder.text_clerk_name.setText(bean.getClerkName());
        holder.text_seller_name.setText(bean.getNickname());
        // The login line is the account behind a fixed label, e.g. account "abc" gives "登录：abc".
        holder.text_login_time.setText("登录：" + bean.getAccount());
        holder.rl_seller_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain row tap reports isEdit false, which separates it from the popup's edit
                // button that reports true for the same position.
                onItemClickListener.onItemClick(position, false);
            }
        });
        holder.rl_seller_manage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so the row's click listener doesn't also
                // fire when the finger lifts.
                return true;
            }
        });
        holder.rl_item_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped options button becomes the popup's anchor, so the menu opens beside
                // this row's control.
                item_opt_pop(v, position, isActive);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_seller_manage, rl_item_opt;
        public ImageView image;
        private TextView text_show_info, text_clerk_name, text_seller_name, text_login_time;

        public ViewHolder(View viewItem) {
            super(viewItem);
            rl_seller_manage = (RelativeLayout) viewItem.findViewById(R.id.rl_seller_manage);
            rl_item_opt = (RelativeLayout) viewItem.findViewById(R.id.rl_item_opt);
            image = (ImageView) viewItem.findViewById(R.id.image);
            text_show_info = (TextView) viewItem.findViewById(R.id.text_show_info);
            text_clerk_name = (TextView) viewItem.findViewById(R.id.text_clerk_name);
            text_seller_name = (TextView) viewItem.findViewById(R.id.text_seller_name);
            text_login_time = (TextView) viewItem.findViewById(R.id.text_login_time);
        }
    }

    /**
     * Popup shared by all rows, built on the first options tap and reused afterwards.
     */
    private PopupWindow formWindow;

    /**
     * Content view of formWindow, kept so setButtonListeners can rebind its buttons each time the
     * popup opens.
     */
    private View fromView;

    private void item_opt_pop(View view, final int position, String isActive) {
        // The window and its content are built only once, sized by DensityUtil.dip2px from 180f by
        // 30f; later calls reuse them.
        if (formWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = mLayoutInflater.inflate(R.layout.popup_item_opt, null);
            int width = DensityUtil.dip2px(context, 180f);
            int height = DensityUtil.dip2px(context, 30f);
            formWindow = new PopupWindow(fromView, width, height);
        }
        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // window or the back key close it.
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED on both axes, which gives the content's
        // natural size before it has been laid out.
        fromView.measure(0, 0);
        // showAsDropDown places the window at the anchor's bottom-left plus these offsets, so it
        // moves left by the measured width and up by the measured height plus 20 px; a 300×60 view
        // gives offsets (-300, -80).
        int mShowMorePopupWindowWidth = -fromView.getMeasuredWidth();
        int mShowMorePopupWindowHeight = -fromView.getMeasuredHeight() - 20;
        formWindow.showAsDropDown(view, mShowMorePopupWindowWidth, mShowMorePopupWindowHeight);
        // Listeners are rebound after every show because the one content view is shared; without
        // this, the buttons would still act on the row that first opened the popup.
        setButtonListeners(fromView, position, isActive);
    }

    /**
     * Wires the popup's four buttons for one row; each button closes the popup if it is showing,
     * then calls its listener.
     */
    private void setButtonListeners(View view, final int position, final String isActive) {
        TextView text_edit = (TextView) view.findViewById(R.id.text_edit);
        TextView text_show = (TextView) view.findViewById(R.id.text_show);
        TextView text_del = (TextView) view.findViewById(R.id.text_del);
        TextView text_sort = (TextView) view.findViewById(R.id.text_sort);
        // The show button offers the opposite of the current state: "1" gives "不展示" and anything
        // else gives "展示". isActive is passed to the show listener unchanged; the adapter doesn't
        // flip it.
        if (isActive.equals("1")) {
            text_show.setText("不展示");
        } else {
            text_show.setText("展示");
        }

        text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // Edit goes through the row click listener with isEdit true.
                onItemClickListener.onItemClick(position, true);
            }
        });
        text_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                onItemShowClickListener.onItemShowClick(position, isActive);
            }
        });
        text_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // Delete is routed through the long-click listener, so a long press on the row and
                // this button reach the same handler.
                onItemLongClickListener.onItemLongClick(position);
            }
        });
        text_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // The sort dialog can't be closed by tapping outside it; the status it reports is
                // forwarded together with this row's position.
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

    @Override
    public int getItemCount() {
        // Row count follows the shared list's size, so an empty list shows no rows.
        return itemList.size();
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemShowClickListener onItemShowClickListener;
    private OnItemSortClickListener onItemSortClickListener;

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

    /**
     * isEdit is false for a row tap and true for the popup's edit button.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isEdit);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Receives the row position and its isDisplay value as it was when the popup was opened.
     */
    public interface OnItemShowClickListener {
        void onItemShowClick(int position, String isActive);
    }

    /**
     * Receives the row position and the status value chosen in SortItemDialog.
     */
    public interface OnItemSortClickListener {
        void onItemSortClick(int position, int status);
    }
}
