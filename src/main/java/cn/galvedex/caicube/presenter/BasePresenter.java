/*
 * Holds one CompositeDisposable for subclasses. dettach() disposes every added request, and the
 * container stays usable for new ones.
 */
package cn.galvedex.caicube.presenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Presenter 基类。子类把请求加进 mDisposables，页面销毁时 dettach 取消还没完成的请求。
 */
public class BasePresenter {

    protected final CompositeDisposable mDisposables = new CompositeDisposable();

    public void dettach() {
        mDisposables.clear();
    }
}
