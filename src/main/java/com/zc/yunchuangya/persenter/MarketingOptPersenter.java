/*
 * Routes each marketing request's result to the matching on... callback of the view and any
 * failure to onError, and passes every subscription to add. Arguments go to the model as given;
 * marketing_sort sends id, sort and type in that order.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.MarketingOptContract;

import okhttp3.RequestBody;

public class MarketingOptPersenter extends MarketingOptContract.Presenter {
    @Override
    public void marketing_list(String shop_id, String page, String size) {
        add(mModel.marketing_list(shop_id, page, size).subscribe(mView::onMarketingList, this::onError));
    }

    @Override
    public void marketing_del(String shop_id, String id) {
        add(mModel.marketing_del(shop_id, id).subscribe(mView::onMarketingDel, this::onError));
    }

    @Override
    public void marketing_sort(String shop_id, String id, String sort, String type) {
        add(mModel.marketing_sort(shop_id, id, sort, type).subscribe(mView::onMarketingSort, this::onError));
    }

    @Override
    public void marketing_add(RequestBody body) {
        add(mModel.marketing_add(body).subscribe(mView::onMarketingAdd, this::onError));
    }
}
