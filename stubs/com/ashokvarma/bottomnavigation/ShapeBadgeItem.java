// Stand-in for BottomNavigation's ShapeBadgeItem (com.ashokvarma.bottomnavigation): only the members the app calls.
package com.ashokvarma.bottomnavigation;

import android.graphics.drawable.GradientDrawable;

/** A badge drawn as a small dot. */
public class ShapeBadgeItem extends BadgeItem<ShapeBadgeItem> {
    public static final int SHAPE_OVAL = 0;

    private int mShape = SHAPE_OVAL;

    public ShapeBadgeItem setShape(int shape) {
        mShape = shape;
        refresh();
        return this;
    }

    @Override
    void apply(BadgeTextView view, GradientDrawable background) {
        int size = (int) (8 * view.getResources().getDisplayMetrics().density);
        background.setShape(mShape == SHAPE_OVAL ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        view.setText("");
        view.setPadding(0, 0, 0, 0);
        view.setMinWidth(size);
        view.setMinHeight(size);
        view.setWidth(size);
        view.setHeight(size);
    }
}
