/*
 * Keeps the attached view and a page index for paged loading. refresh sets the index to 0 and
 * loadMore adds one, and both then call load, which here only logs the class name and index and
 * never calls done, so subclasses override load to fetch data and report back.
 */
package com.velvono.mvp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.velvono.ui.base.LoadListener;
import com.zyyoona7.lib.g;

public class BasePresenter<V extends BaseView> implements Presenter<V>, LoadListener {
    /**
     * Null before attachView and after detachView, so callers must check it before use.
     */
    private V mView;
    private int pageIndex;

    protected final V getMView() {
        return this.mView;
    }

    public final V getView() {
        return this.mView;
    }

    @Override
    public void attachView(V view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public void load(Function1<? super Boolean, Unit> done) {
        Intrinsics.checkParameterIsNotNull(done, "done");
        g.b(getClass().getSimpleName() + " presenter load " + " " + getPageIndex());
    }

    @Override
    public void refresh(Function1<? super Boolean, Unit> done) {
        Intrinsics.checkParameterIsNotNull(done, "done");
        setPageIndex(0);
        load(done);
    }

    @Override
    public void loadMore(Function1<? super Boolean, Unit> done) {
        Intrinsics.checkParameterIsNotNull(done, "done");
        // From index 0 one loadMore asks load for page 1; refresh resets it to 0 again.
        setPageIndex(getPageIndex() + 1);
        load(done);
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
