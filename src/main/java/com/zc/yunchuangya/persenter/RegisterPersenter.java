/*
 * Forwards sign-up, login, verification-code and password-reset requests to the model. Each one is
 * subscribed with the view callback of the same name and the presenter's onError, and the
 * subscription goes to add. Arguments pass through untouched, and none of these methods checks
 * them.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.RegisterContract;

import okhttp3.RequestBody;

public class RegisterPersenter extends RegisterContract.Presenter {
    @Override
    public void register(RequestBody body) {
        add(mModel.register(body).subscribe(mView::onRegister, this::onError));
    }

    @Override
    public void login(String loginName, String password) {
        add(mModel.login(loginName, password).subscribe(mView::onLogin, this::onError));
    }

    @Override
    public void send_verify_code(RequestBody body) {
        add(mModel.send_verify_code(body).subscribe(mView::onSendVerifyCode, this::onError));
    }

    @Override
    public void forget_pwd_step_one(RequestBody body) {
        // Step one and step two are separate calls with separate view callbacks, and this
        // presenter does not enforce their order.
        add(mModel.forget_pwd_step_one(body).subscribe(mView::onForgetPwdStepOne, this::onError));
    }

    @Override
    public void forget_pwd_step_two(RequestBody body) {
        add(mModel.forget_pwd_step_two(body).subscribe(mView::onForgetPwdStepTwo, this::onError));
    }

    @Override
    public void modify_pwd(RequestBody body) {
        add(mModel.modify_pwd(body).subscribe(mView::onModifyPwd, this::onError));
    }
}
