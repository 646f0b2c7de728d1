/*
 * Card-opening contract: it reads a member by shop_id and md5, looks up coupon and shopping-card
 * details and lists, and submits the opening order. Each Model method returns an RxJava Flowable
 * of its response bean. Each Presenter method has the same name and parameters as one Model
 * method, and each View callback takes the bean type its Model counterpart emits.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.VipDetailBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface OpenOptContract {
    /**
     * Both list methods take page, size and keyword as strings. vip_coupon_list emits
     * CouponSelectBean and vip_card_list emits CardSelectBean, so the two lists reach separate
     * View callbacks.
     */
    interface Model extends BaseModel {

        //获取会员信息(for开卡)
        Flowable<VipDetailBean> vip_info(String shop_id, String md5);

        //获取会员详情(for优惠券发放)
        Flowable<CouponDetailBean> vip_coupon_info(String shop_id, String id);

        //获取会员详情(for购物卡发放)
        Flowable<CardDetailBean> vip_card_info(String shop_id, String id);

        //获取优惠券列表
        Flowable<CouponSelectBean> vip_coupon_list(String shop_id, String page, String size, String keyword);

        //获取购物卡列表
        Flowable<CardSelectBean> vip_card_list(String shop_id, String page, String size, String keyword);

        //开卡
        Flowable<BaseBean> open_order(RequestBody body);
    }
    interface View extends BaseView {
        void onVipInfo(VipDetailBean bean);

        void onVipCouponInfo(CouponDetailBean bean);

        void onVipCardInfo(CardDetailBean bean);

        void onVipCouponList(CouponSelectBean bean);

        void onVipCardList(CardSelectBean bean);
        /**
         * onOpenOrder receives only a BaseBean, unlike the lookup callbacks, which get typed
         * detail or list beans.
         */
        void onOpenOrder(BaseBean bean);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void vip_info(String shop_id, String md5);

        public abstract void vip_coupon_info(String shop_id, String id);

        public abstract void vip_card_info(String shop_id, String id);

        public abstract void vip_coupon_list(String shop_id, String page, String size, String keyword);

        public abstract void vip_card_list(String shop_id, String page, String size, String keyword);

        public abstract void open_order(RequestBody body);
    }
}
