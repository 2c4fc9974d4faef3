package com.velvono.mvp;

import b.e.b.j;
import b.g_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.velvono.ui.base.LoadListener;
import com.zyyoona7.lib.g;

@g_2
public class BasePresenter<V extends BaseView> implements Presenter<V>, LoadListener {
    private V mView;
    private int pageIndex;

    protected final V getMView() {
        return this.mView;
    }

    public final V getView() {
        return this.mView;
    }

    @Override
    public void attachView(V v) {
        j.e(v, "view");
        this.mView = v;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public void load(Function1<? super Boolean, Unit> done) {
        j.e(done, "done");
        // Base load only logs; it never calls done, so subclasses must.
        g.b(getClass().getSimpleName() + " presenter load " + " " + getPageIndex());
    }

    @Override
    public void refresh(Function1<? super Boolean, Unit> done) {
        j.e(done, "done");
        // Fresh load: resets to the first page, e.g. index 0.
        setPageIndex(0);
        load(done);
    }

    @Override
    public void loadMore(Function1<? super Boolean, Unit> done) {
        j.e(done, "done");
        // Loads the next page, e.g. index 2 becomes 3, without resetting.
        setPageIndex(getPageIndex() + 1);
        load(done);
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int i) {
        this.pageIndex = i;
    }
}
