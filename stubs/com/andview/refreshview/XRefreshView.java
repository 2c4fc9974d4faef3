// Stand-in for XRefreshView (com.andview.refreshview): only the members the app calls.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A container around one scrolling child. Pulling the child down from its top, or startRefresh(),
 * asks the listener to refresh; scrolling the child to its end asks it to load more. Each request
 * stays open until stopRefresh()/stopLoadMore().
 */
public class XRefreshView extends LinearLayout {
    private XRefreshViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadComplete;
    private float mDownY;
    private boolean mPulling;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() == 1) child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkLoadMore());
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        mAutoLoadMore = auto;
    }

    /** Load-more always runs silently here, as soon as the end is reached. */
    public void setSilenceLoadMore(boolean silence) {
    }

    /**
     * This setter and the next two ignore their argument, unlike XRefreshView, where each changes
     * how pulling up at the end of the list behaves.
     */
    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    public void startRefresh() {
        refresh(false);
    }

    private void refresh(boolean pullDown) {
        if (mRefreshing || mListener == null) return;
        mRefreshing = true;
        mListener.onRefresh(pullDown);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mLoadComplete = false;
    }

    /** hasMoreData false stops load-more until the next refresh. */
    public void stopLoadMore(boolean hasMoreData) {
        mLoadingMore = false;
        mLoadComplete = !hasMoreData;
    }

    private void checkLoadMore() {
        View child = getChildAt(0);
        if (!mPullLoadEnable || !mAutoLoadMore || mRefreshing || mLoadingMore || mLoadComplete
                || mListener == null || child == null || child.canScrollVertically(1)) return;
        mLoadingMore = true;
        mListener.onLoadMore(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPullRefreshEnable && !mRefreshing
                && child != null && !child.canScrollVertically(-1)
                && ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mPulling = true;
        }
        return mPulling;
    }

    /**
     * A pull only moves the child, and no header or footer view is ever shown, whereas
     * XRefreshView shows a header while pulling and refreshing and a footer while loading more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (!mPulling || child == null) return super.onTouchEvent(ev);
        float offset = Math.max(0, ev.getY() - mDownY) / 2;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            child.setTranslationY(offset);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            child.setTranslationY(0);
            mPulling = false;
            if (action == MotionEvent.ACTION_UP && offset > 60 * getResources().getDisplayMetrics().density) refresh(true);
        }
        return true;
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /** Does nothing by default; override the callbacks wanted. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
