/*
 * Cycles home-page appointment entries in a ViewFlipper, with one inflated row per entry showing
 * customer, time, service clerk and remark. addNotice replaces all children and tags each row with
 * its list position. onClick reads that tag back, looks the entry up in the stored list and
 * forwards both to the listener. The attribute-set constructor calls init, which sets a 3000 ms
 * flip interval, 5 dp padding and the in and out animations.
 */
package com.zc.yunchuangya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zc.yunchuangya.R;
import com.zc.yunchuangya.bean.HomeAppointBean;

import java.util.List;

public class NoticeView extends ViewFlipper implements View.OnClickListener {

    private Context mContext;
    private List<HomeAppointBean.HomeAppointData> mNotices;
    private NoticeView.OnNoticeClickListener mOnNoticeClickListener;

    public NoticeView(Context context) {
        super(context);
    }

    public NoticeView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    /**
     * Stores the context that addNotice inflates with and dp2px reads display metrics from, so it
     * must run before either of them.
     */
    private void init(Context context){
        this.mContext = context;
        setFlipInterval(3000);
        setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.notice_out));
    }

    public void addNotice(List<HomeAppointBean.HomeAppointData> notices){
        // Kept by reference for onClick's index lookup, so the list must not shrink while its rows
        // are shown.
        mNotices = notices;
        //清除所有通知
        removeAllViews();
        //循环遍历
        for(int i=0;i<mNotices.size();i++){
            //当前通知
            final HomeAppointBean.HomeAppointData notice = notices.get(i);
            //自定义view
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_appoint,null);
            //点击事件绑定 使用tag
            view.setTag(i);
            TextView tx_name = view.findViewById(R.id.tx_name);
            TextView tx_time = view.findViewById(R.id.tx_time);
            TextView tx_service = view.findViewById(R.id.tx_service);
            TextView tx_remark = view.findViewById(R.id.tx_remark);

            // An entry whose name equals the no-appointment text is shown as-is with an empty
            // service line. Any other name gets the customer prefix, and its clerk name gets the
            // service prefix.
            if(notice.getName().equals("今日暂无预约信息")){
                tx_name.setText(notice.getName());
                tx_service.setText("");
            }else{
                tx_name.setText("客户-" + notice.getName());
                tx_service.setText("服务-" + notice.getClerkName());
            }
            tx_time.setText(notice.getCreateTime());
            tx_remark.setText(notice.getRemark());
            //为viewflipper添加点击事件
            view.setOnClickListener(this);
            //添加自定义view
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        //得到标记位置
        int position = (int) v.getTag();
        HomeAppointBean.HomeAppointData notice = mNotices.get(position);
        //是否为空
        if(mOnNoticeClickListener != null){
            //点击回调的抽象方法
            mOnNoticeClickListener.onNoticeClick(position,notice);
        }
    }

    public void setmOnNoticeClickListener(OnNoticeClickListener mOnNoticeClickListener) {
        this.mOnNoticeClickListener = mOnNoticeClickListener;
    }

    /**
     * dp转成px
     */
    private int dp2px(float dpValue) {
        // The float from applyDimension is truncated: 5 dp at a density of 2.75 gives 13.75,
        // stored as 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    //定义一个点击回调的抽象方法
    public interface OnNoticeClickListener {
        void onNoticeClick(int i,HomeAppointBean.HomeAppointData notice);
    }
}
