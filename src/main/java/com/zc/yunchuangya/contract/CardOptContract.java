/*
 * Groups the model, view and presenter types for card handling. Each Model method returns a
 * Flowable of a bean that is taken by a View callback with a matching name. The Presenter declares
 * a void method with the same name and arguments for every Model method. Adding a card and setting
 * its active state send a RequestBody that the caller builds, while the other calls take appId and
 * ids as Strings.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * Contract for the member card screens: card categories, the card list, one card, and adding,
 * enabling, deleting and reordering cards.
 */
public interface CardOptContract {
    interface Model extends BaseModel {
        //消费卡分类列表
        Flowable<CardCateBean> card_cate_list(String appId);

        //消费卡分类列表统计
        Flowable<CardCateAccountBean> card_cate_list_count(String appId);

        //消费卡列表
        Flowable<CardSelectBean> card_list(String appId, String cardCateId, String cur);

        //消费卡新增
        Flowable<BaseBean> card_add(RequestBody body);

        //消费卡设置启用状态
        Flowable<ActiveBaseBean> card_set_active(RequestBody body);

        //消费卡详情
        Flowable<CardDetailBean> card_info(String appId, String cardId);

        //删除消费卡
        Flowable<BaseBean> card_del(String appId, String cardId);

        //消费卡拖动排序
        Flowable<BaseBean> card_sort(String appId, String type, String cardId, String cardId2);

        //获取用户卡券详情
        Flowable<CardDetailBean> cu_card_info(String appId, String cardId);
    }

    interface View extends BaseView {
        void onCardCateList(CardCateBean bean);

        void onCardCateListCount(CardCateAccountBean bean);

        void onCardList(CardSelectBean bean);

        void onCardAdd(BaseBean bean);

        /**
         * The only callback here typed ActiveBaseBean; the other card actions answer with
         * BaseBean.
         */
        void onCardSetActive(ActiveBaseBean bean);

        /**
         * onCardInfo and onCuCardInfo both take a CardDetailBean, so a screen that handles both
         * tells them apart by which callback fires, not by the bean.
         */
        void onCardInfo(CardDetailBean bean);

        void onCardDel(BaseBean bean);

        void onCardSort(BaseBean bean);

        void onCuCardInfo(CardDetailBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void card_cate_list(String appId);

        public abstract void card_cate_list_count(String appId);

        /**
         * cardCateId and cur are both Strings, so the caller supplies them already formatted.
         */
        public abstract void card_list(String appId, String cardCateId, String cur);

        public abstract void card_add(RequestBody body);

        public abstract void card_set_active(RequestBody body);

        public abstract void card_info(String appId, String cardId);

        public abstract void cu_card_info(String appId, String cardId);

        public abstract void card_del(String appId, String cardId);

        /**
         * type and the two card ids are separate Strings, so swapping cardId and cardId2 changes
         * the request.
         */
        public abstract void card_sort(String appId, String type, String cardId, String cardId2);
    }
}
