/*
 * Lists products for management. Each row shows a picture, the name, a price with a ￥ prefix and
 * whether the item is shown, which depends on isActive being "1". A row tap reports the position
 * with isEdit false. A long press and the popup's delete entry both call the long-click listener.
 * Tapping the options area opens one shared PopupWindow with edit, show/hide, delete and sort
 * entries; each entry dismisses the window before calling its listener, and sort first opens a
 * SortItemDialog and forwards the number it returns.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.view.SortItemDialog;

import java.util.List;

/**
 * 服务列表
 */
public class ProductManageAdapter extends RecyclerView.Adapter<ProductManageAdapter.ViewHolder> {

    private DisplayImageOptions defaultDisplayImageOptions;
    private Context context;
    private List<ProductSelectBean.ProductSelectData> itemList;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemShowClickListener onItemShowClickListener;
    private OnItemSortClickListener onItemSortClickListener;
    /**
     * Created on the first options tap and reused for every row after that.
     */
    private PopupWindow formWindow;//操作菜单弹窗
    /**
     * Content view of the shared popup; its entries get new click handlers every time the popup
     * opens.
     */
    private View fromView;//操作菜单视图
    /**
     * Caches the row container, the picture, the three texts and the options area that opens the
     * popup.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_service_manage;
        public ImageView image;
        private TextView text_show_info;//显示，不显示
        private TextView text_service_name;//服务名
        private TextView text_service_price;//服务价格
        public RelativeLayout rl_item_opt;

        public ViewHolder(View v) {

            super(v);
            rl_service_manage = (RelativeLayout) v.findViewById(R.id.rl_service_manage);
            rl_item_opt = (RelativeLayout) v.findViewById(R.id.rl_item_opt);
            image = (ImageView) v.findViewById(R.id.image);
            text_show_info = (TextView) v.findViewById(R.id.text_show_info);
            text_service_name = (TextView) v.findViewById(R.id.text_service_name);
            text_service_price = (TextView) v.findViewById(R.id.text_service_price);
        }
    }

    public ProductManageAdapter(Context context, List<ProductSelectBean.ProductSelectData> itemList) {
        this.context = context;
        this.itemList = itemList;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(0)
                .build();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_service_manage_item, null);
        // 实例化viewholder
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ProductSelectBean.ProductSelectData serviceManage = itemList.get(position);
        // Loads the product picture asynchronously into the recycled ImageView.
        ImageLoader.getInstance().displayImage(serviceManage.getHeadImg(), holder.image, defaultDisplayImageOptions);
        // Captured at bind time, so the popup's show/hide label and its callback use the value the
        // row was bound with.
        final String isActive = serviceManage.getIsActive();
        // Only the exact string "1" counts as shown; any other value, for example "0", gives
        // "未展示".
        if(serviceManage.getIsActive().equals("1")){
            holder.text_show_info.setText("已展示");
        }else{
            holder.text_show_info.setText("未展示");
        }
        holder.text_service_name.setText(serviceManage.getName());
        // The price is shown as given with a ￥ prefix; for example, "99" becomes "￥99".
        holder.text_service_price.setText("￥"+serviceManage.getPrice());

        holder.rl_service_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false marks a plain row tap; the popup's edit entry reports the same position
                // with true.
                onItemClickListener.onItemClick(position,false);
            }
        });

        holder.rl_service_manage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onItemLongClickListener.onItemLongClick(position);
                // Consuming the long press stops the plain click from also firing.
                return true;
            }
        });

        //点击展开窗体
        holder.rl_item_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped options view is the anchor the popup is positioned against.
                item_opt_pop(view,position,isActive);
            }
        });

    }

    /**
     * Shows the shared options popup beside the anchor and binds its entries to the given row. The
     * window is built only once; focus and outside-touch dismissal are set on every call. The
     * content view is measured unconstrained, and that natural size sets the offset.
     */
    private void item_opt_pop(View view, int position,String isActive){
        // The 180 by 30 dp window and its inflated content are created only on the first call and
        // kept in fields.
        if(formWindow==null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_item_opt,null);
            // Sizes are given in dp and converted to pixels, so the window keeps the same physical
            // size on screens of different density.
            int width = DensityUtil.dip2px(context,180);//窗体的宽度
            int height = DensityUtil.dip2px(context,30);//窗体的高度
            formWindow = new PopupWindow(fromView,width,height);
        }
        //设置popWindow是否可以获取焦点
        formWindow.setFocusable(true);
        //设置触摸popWindow之外的屏幕的时候，popWindow隐藏
        formWindow.setOutsideTouchable(true);
        //设置背景
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        //测量窗体大小，用于计算弹出位置的偏移
        fromView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        //获取popwindow的宽
        int mShowMorePopupWindowWidth = -(fromView.getMeasuredWidth());
        //获取popwindow的高
        int mShowMorePopupWindowHeight = -(fromView.getMeasuredHeight())-20;

        // showAsDropDown starts at the anchor's bottom-left corner. The negative offsets move the
        // window one full width to the left and one height plus 20 px up. For example, content
        // measured at 300 by 60 px gives offsets of -300 and -80.
        formWindow.showAsDropDown(view, mShowMorePopupWindowWidth, mShowMorePopupWindowHeight);

        // Handlers are rebound after every show, so they capture this row's position and isActive.
        // Because the popup is shared, this replaces the handlers set for any row opened earlier.
        setButtonListeners(fromView,position,isActive);
    }

    /**
     * Wires the four popup entries for one row. Every handler dismisses the popup first, when it
     * is showing, and then calls its listener with the captured position.
     */
    private void setButtonListeners(View view,int p,String isActive) {
        final int position = p;
        TextView text_edit = (TextView) view.findViewById(R.id.text_edit);
        TextView text_show = (TextView) view.findViewById(R.id.text_show);
        TextView text_del = (TextView) view.findViewById(R.id.text_del);
        TextView text_sort = (TextView) view.findViewById(R.id.text_sort);

        // The label names the opposite action: an item that is shown offers "不展示", and any other
        // value offers "展示".
        if(isActive.equals("1")){//当前已展示
            text_show.setText("不展示");
        }else{
            text_show.setText("展示");
        }

        //编辑
        text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback, so it does not stay over whatever
                // the listener opens.
                if (formWindow!=null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
               // true tells the shared click listener that this is an edit request rather than a
               // plain row tap.
               onItemClickListener.onItemClick(position,true);
            }
        });
        //展示
        text_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow!=null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
               // Passes the isActive value from bind time, not a new value. The listener works out
               // the toggle; for example, "1" means the item is shown now and should be hidden.
               onItemShowClickListener.onItemShowClick(position,isActive);
            }
        });
        //删除
        text_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow!=null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }
                // Delete goes through the same listener as a long press on the row.
                onItemLongClickListener.onItemLongClick(position);
            }
        });
        //排序
        text_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formWindow!=null && formWindow.isShowing()) {
                    formWindow.dismiss();
                }

                // A new dialog is made on each tap. It cannot be closed by touching outside it, so
                // only its own controls end it.
                SortItemDialog sortItemDialog = new SortItemDialog(context,R.style.CustomDialog);
                sortItemDialog.setCanceledOnTouchOutside(false);
                sortItemDialog.setOnSortClickListener(new SortItemDialog.OnSortClickListener() {
                    @Override
                    public void onSort(int sort) {
                       // Forwards the number chosen in the dialog together with the row position
                       // captured when the popup opened.
                       onItemSortClickListener.onItemSortClick(position,sort);
                    }
                });
                sortItemDialog.show();
            }
        });
    }

    /**
     * isEdit is true when the call comes from the popup's edit entry and false for a plain row
     * tap.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, boolean isEdit);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * show carries the row's isActive string as it was at bind time.
     */
    public interface OnItemShowClickListener{
        void onItemShowClick(int position, String show);
    }

    public void setOnItemShowClickListener(OnItemShowClickListener onItemShowClickListener) {
        this.onItemShowClickListener = onItemShowClickListener;
    }

    /**
     * sort is the value returned by SortItemDialog for the row at position.
     */
    public interface OnItemSortClickListener{
        void onItemSortClick(int position, int sort);
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    /**
     * 获取动态数组中的数据源的个数
     */
    @Override
    public int getItemCount() {
        // One row per product, with nothing added around the list.
        return itemList.size();
    }
}
