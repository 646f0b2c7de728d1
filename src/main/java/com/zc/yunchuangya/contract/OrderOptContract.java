/*
 * Order contract with three requests: a record list taking md5 and start and end times, a single
 * order's details, and a statistics list. order_list and order_cu_list both emit OrderListBean, so
 * the View tells their results apart only by whether onOrderList or onOrderCuList receives them.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.OrderDetailBean;
import com.zc.yunchuangya.bean.OrderListBean;

import io.reactivex.Flowable;

public interface OrderOptContract {
    interface Model extends BaseModel {
        //获取核销记录列表
        Flowable<OrderListBean> order_list(String shop_id, String page, String size, String md5, String start_time, String end_time);

        //获取订单详情
        Flowable<OrderDetailBean> order_info(String shop_id, String order_id);

        //获取核销统计列表
        Flowable<OrderListBean> order_cu_list(String shop_id, String page, String size);

    }

    interface View extends BaseView {

        void onOrderList(OrderListBean bean);

        void onOrderInfo(OrderDetailBean bean);

        void onOrderCuList(OrderListBean bean);
    }

    /**
     * order_list's six string parameters are in the same order as the Model's order_list, ending
     * with start_time and end_time.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void order_list(String shop_id, String page, String size, String md5, String start_time, String end_time);

        public abstract void order_info(String shop_id, String order_id);

        public abstract void order_cu_list(String shop_id, String start_time, String end_time);
    }
}
