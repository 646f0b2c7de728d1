/*
 * Subscribes to the model's login with phone and password; onLogin gets the result and onError a
 * failure.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.LoginContract;

public class LoginPersenter extends LoginContract.Presenter {
    @Override
    public void login(String phone, String pass) {
        add(mModel.login(phone, pass).subscribe(mView::onLogin, this::onError));
    }
}
