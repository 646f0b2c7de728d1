/*
 * Marketing-entry contract in model-view-presenter form. List, delete, reorder and add each have a
 * Model method returning a Flowable, a Presenter entry point with the same name and parameters,
 * and a View callback. Listing yields a MarketingBean, while the other three operations yield a
 * plain BaseBean.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.MarketingBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface MarketingOptContract {
    interface Model extends BaseModel {
        //获取营销接口
        Flowable<MarketingBean> marketing_list(String shop_id, String page, String size);

        //删除营销接口
        Flowable<BaseBean> marketing_del(String shop_id, String id);

        //修改营销顺序接口
        Flowable<BaseBean> marketing_sort(String shop_id, String id, String sort, String type);

        //新增营销接口
        Flowable<BaseBean> marketing_add(RequestBody body);


    }

    interface View extends BaseView {
        void onMarketingList(MarketingBean bean);

        void onMarketingDel(BaseBean bean);

        void onMarketingSort(BaseBean bean);

        void onMarketingAdd(BaseBean bean);
    }

    /**
     * Only marketing_add takes a caller-built OkHttp RequestBody. The other entry points take
     * shop_id plus plain string fields, and page, size, sort and type are all declared as strings.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void marketing_list(String shop_id, String page, String size);

        public abstract void marketing_del(String shop_id, String id);

        public abstract void marketing_sort(String shop_id, String id, String sort,String type);

        public abstract void marketing_add(RequestBody body);
    }
}
