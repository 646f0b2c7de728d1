/*
 * Cycles home-page notices in a ViewFlipper, with one inflated row per notice showing its content.
 * addNotice replaces all children and tags each row with its list position. onClick reads that tag
 * back, finds the notice in the stored list and forwards both to the listener. Both constructors
 * run init, which sets a 3000 ms flip interval, 5 dp padding and the in and out animations.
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
import com.zc.yunchuangya.bean.HomeNoticeBean;

import java.util.List;

public class NoticeTopView extends ViewFlipper implements View.OnClickListener {

    private Context mContext;
    private List<HomeNoticeBean.HomeNoticeData> mNotices;
    private NoticeTopView.OnNoticeClickListener mOnNoticeClickListener;

    public NoticeTopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflation constructor; like the one-argument constructor it calls init, so mContext is set
     * before addNotice.
     */
    public NoticeTopView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        setFlipInterval(3000);
        setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.notice_out));
    }

    public void addNotice(List<HomeNoticeBean.HomeNoticeData> notices){
        // The caller's list is kept by reference, and onClick indexes into it by tag, so it must
        // not shrink while the rows built from it are shown. An empty list leaves the flipper with
        // no children.
        mNotices = notices;
        //清除所有通知
        removeAllViews();
        //循环遍历
        for(int i=0;i<mNotices.size();i++){
            //当前通知
            final HomeNoticeBean.HomeNoticeData notice = notices.get(i);

            //自定义view
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_notice,null);
            //点击事件绑定 使用tag
            view.setTag(i);
            TextView text_top_notice = view.findViewById(R.id.text_top_notice);

            text_top_notice.setText(notice.getContent());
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
        // The lookup happens before the listener check, so the tag must still be a valid index
        // even when no listener is set.
        HomeNoticeBean.HomeNoticeData notice = mNotices.get(position);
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
        // applyDimension returns a float and the cast truncates it: 5 dp at a density of 2.75 is
        // 13.75 px, stored as 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    //定义一个点击回调的抽象方法
    public interface OnNoticeClickListener {
        /**
         * i is the notice's index in the list last passed to addNotice.
         */
        void onNoticeClick(int i, HomeNoticeBean.HomeNoticeData notice);
    }
}
