/*
 * Member-management contract. It covers add or edit, delete, detail, and paged and phone-search
 * lists, plus coupon, shopping-card, marketing and card-category lookups and a picture upload.
 * Each Model method returns an RxJava Flowable of a response bean, and the View declares one
 * callback per Model method that takes the same bean type. Presenter entry points are void and
 * match the Model methods by name. BasePresenter's type arguments bind a subclass to this View and
 * Model.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface VipOptContract {
    /**
     * Several methods share a bean type. The paged and selected coupon lists both emit
     * CouponSelectBean, and the paged and selected card lists both emit CardSelectBean. vip_list
     * and vip_search_list both emit VipSelectBean. A View can tell each pair apart only by which
     * callback receives the bean.
     */
    interface Model extends BaseModel {
        //编辑/新增会员
        Flowable<BaseBean> vip_add(RequestBody body);
        //删除会员
        Flowable<BaseBean> vip_del(String shop_id, String id);

        //获取会员详情
        Flowable<VipDetailBean> vip_info(String shop_id, String id);

        //获取优惠券列表
        Flowable<CouponSelectBean> vip_coupon_list(String shop_id, String page, String size, String keyword);

        //获取会员详情(for优惠券发放)
        Flowable<CouponDetailBean> vip_coupon_info(String shop_id, String id);

        //获取购物卡列表
        Flowable<CardSelectBean> vip_card_list(String shop_id, String page, String size, String keyword);

        //获取会员详情(for购物卡发放)
        Flowable<CardDetailBean> vip_card_info(String shop_id, String id);


        //图片上传
        Flowable<BaseBean> pic_upload(String shop_id, String part);

        //获取选中的优惠券
        Flowable<CouponSelectBean> vip_all_coupon_list(String shop_id,String ids,String type,String keyword);
        //获取选中的购物卡
        Flowable<CardSelectBean> vip_all_card_list(String shop_id,String ids,String type,String keyword);

        //获取列表
        Flowable<VipSelectBean> vip_list(String shop_id, String page, String size, String keyword, String pay_wxid, String is_order, String bir_month, String stt, String order);

        //电话搜索
        Flowable<VipSelectBean> vip_search_list(String shop_id, String phone);

        //获取营销接口
        Flowable<MarketingBean> marketing_list(String shop_id, String page, String size);

        //获取购物卡分类列表
        Flowable<CardCateBean> card_cate_list(String shop_id);

    }

    /**
     * onVipAdd, onVipDel and onPicUpload all take a plain BaseBean, while the lookup callbacks
     * receive typed detail, list, marketing or category beans.
     */
    interface View extends BaseView {
        void onVipAdd(BaseBean bean);

        void onVipInfo(VipDetailBean bean);

        void onVipCouponList(CouponSelectBean bean);

        void onVipCouponInfo(CouponDetailBean bean);

        void onVipCardList(CardSelectBean bean);

        void onVipCardInfo(CardDetailBean bean);

        void onPicUpload(BaseBean bean);

        void onVipAllCouponList(CouponSelectBean bean);

        void onVipAllCardList(CardSelectBean bean);

        void onVipList(VipSelectBean bean);

        void onVipDel(BaseBean bean);

        void onVipSearchList(VipSelectBean bean);

        void onMarketingList(MarketingBean bean);

        void onCardCateList(CardCateBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void vip_add(RequestBody body);

        public abstract void vip_info(String shop_id, String id);

        public abstract void vip_coupon_list(String shop_id, String page, String size, String keyword);

        public abstract void vip_coupon_info(String shop_id, String id);

        public abstract void vip_card_list(String shop_id, String page, String size, String keyword);

        public abstract void vip_card_info(String shop_id, String id);

        public abstract void pic_upload(String shop_id, String part);

        /**
         * vip_all_coupon_list and vip_all_card_list take ids, type and keyword instead of page and
         * size, so these two lists carry no paging parameters.
         */
        public abstract void vip_all_coupon_list(String shop_id,String ids,String type,String keyword);
        public abstract void vip_all_card_list(String shop_id,String ids,String type,String keyword);

        /**
         * vip_list takes nine parameters in the same order as the Model's vip_list, ending with
         * stt and order. Every one is declared as a String, including page, size and bir_month.
         */
        public abstract void vip_list(String shop_id,String page,String size,String keyword,String pay_wxid,String is_order,String bir_month,String stt,String order);

        public abstract void vip_del(String shop_id,String stt);

        public abstract void vip_search_list(String shop_id, String phone);

        public abstract void marketing_list(String shop_id,String page,String size);

        public abstract void card_cate_list(String shop_id);
    }
}
