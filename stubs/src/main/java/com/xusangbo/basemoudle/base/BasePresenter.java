package com.xusangbo.basemoudle.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The app's base module: a presenter holds its View and Model and the subscriptions it started,
 * which are dropped with the screen.
 */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    public M mModel;
    public V mView;
    protected final CompositeDisposable mRxManage = new CompositeDisposable();

    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    public void onStart() {
    }

    /** Keeps a subscription until the screen goes. */
    protected void add(Disposable d) {
        mRxManage.add(d);
    }

    /** Hands a failed request to the View, which decides what to show. */
    protected void onError(Throwable e) {
        if (mView instanceof BaseView) {
            ((BaseView) mView).showErrorTip(e.getMessage());
        }
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
