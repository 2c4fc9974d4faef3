/*
 * Contract for attaching a view to a presenter and later detaching it.
 */
package com.velvono.mvp;

public interface Presenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
