/*
 * Sends the shop body through the model; the result goes to onCreateShop and a failure to onError.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.CreateShopContract;

import okhttp3.RequestBody;

public class CreateShopPersenter extends CreateShopContract.Presenter {
    @Override
    public void create_shop(RequestBody body) {
        add(mModel.create_shop(body).subscribe(mView::onCreateShop, this::onError));
    }
}
