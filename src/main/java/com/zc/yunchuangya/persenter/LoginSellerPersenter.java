/*
 * Passes the seller number, password and name to the model's login, unchanged and in order;
 * onLogin gets the result and onError a failure.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.LoginSellerContract;

public class LoginSellerPersenter extends LoginSellerContract.Presenter {
    @Override
    public void login(String seller_no, String seller_pwd, String name) {
        add(mModel.login(seller_no, seller_pwd, name).subscribe(mView::onLogin, this::onError));
    }
}
