package com.velvono.mvp;

import b.g_2;

@g_2
public interface Presenter<V extends BaseView> {
    void attachView(V v);

    void detachView();
}
