// Stand-in for the support library's DividerItemDecoration (android.support.v7.widget): draws a drawable after each row (or column) of a list.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class DividerItemDecoration extends com.android.internal.widget.RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int mOrientation;
    private Drawable mDivider;

    /**
     * The context is ignored, so no divider is set until setDrawable is called, unlike the
     * library, which takes the theme's list divider here.
     */
    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    /**
     * A null drawable is accepted and turns the divider off, whereas the library throws
     * IllegalArgumentException.
     */
    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    private int size() {
        int size = mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        if (size <= 0) size = mOrientation == VERTICAL ? mDivider.getBounds().height() : mDivider.getBounds().width();
        return Math.max(size, 1);
    }

    @Override
    public void onDraw(Canvas c, com.android.internal.widget.RecyclerView parent, com.android.internal.widget.RecyclerView.State state) {
        if (mDivider == null) return;
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL) {
                int bottom = child.getBottom() + Math.round(child.getTranslationY()) + size;
                mDivider.setBounds(child.getLeft(), bottom - size, child.getRight(), bottom);
            } else {
                int right = child.getRight() + Math.round(child.getTranslationX()) + size;
                mDivider.setBounds(right - size, child.getTop(), right, child.getBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                               com.android.internal.widget.RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
