// Stand-in for Fragmentation's SwipeBackFragment (me.yokeyword.fragmentation_swipeback): only the members the app calls.
package me.yokeyword.fragmentation_swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

/** A fragment whose content, dragged from the left edge past a third of the width, slides out and pops it. */
public class SwipeBackFragment extends SupportFragment {

    private boolean mSwipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    /** Wraps the content view for the swipe; returned as it is when swiping is off. */
    public View attachToSwipeBack(View view) {
        // A view not wrapped here stays unwrapped, so a later setSwipeBackEnable(true) does
        // nothing; Fragmentation always wraps the view.
        if (view == null || !mSwipeBackEnable) return view;
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext());
        layout.addView(view);
        return layout;
    }

    private class SwipeBackLayout extends FrameLayout {
        private final int mEdge = (int) (24 * getResources().getDisplayMetrics().density);
        private final int mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        private float mDownX = -1;
        private boolean mDragging;

        SwipeBackLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = mSwipeBackEnable && ev.getX() <= mEdge ? ev.getX() : -1;
                mDragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownX >= 0 && ev.getX() - mDownX > mSlop) {
                mDragging = true;
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final View child = getChildAt(0);
            if (child == null || mDownX < 0) return false;
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                child.setTranslationX(Math.max(0, ev.getX() - mDownX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                final boolean out = child.getTranslationX() > getWidth() / 3f;
                ValueAnimator animator = ValueAnimator.ofFloat(child.getTranslationX(), out ? getWidth() : 0);
                animator.addUpdateListener(a -> child.setTranslationX((Float) a.getAnimatedValue()));
                if (out) animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pop();
                    }
                });
                animator.start();
                mDownX = -1;
                mDragging = false;
            }
            return true;
        }
    }
}
