/*
 * Requests the goods list for shop_id; the result goes to onGoodsManageList and a failure to
 * onError.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.GoodsManageListContract;

public class GoodsManageListPersenter extends GoodsManageListContract.Presenter {
    @Override
    public void goods_manage_list(String shop_id) {
        add(mModel.goods_manage_list(shop_id).subscribe(mView::onGoodsManageList, this::onError));
    }
}
