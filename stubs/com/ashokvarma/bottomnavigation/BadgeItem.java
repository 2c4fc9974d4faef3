// Stand-in for BottomNavigation's BadgeItem (com.ashokvarma.bottomnavigation): only the members the app calls.
package com.ashokvarma.bottomnavigation;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** A badge bound to one tab's badge view; shown once bound, until hide(). */
public abstract class BadgeItem<T extends BadgeItem<T>> {
    private BottomNavigationTab mTab;
    private boolean mHidden;

    /** Draws this badge into the tab's badge view. */
    abstract void apply(BadgeTextView view, GradientDrawable background);

    @SuppressWarnings("unchecked")
    public T bindToBottomTab(BottomNavigationTab tab) {
        mTab = tab;
        tab.badgeItem = this;
        refresh();
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T show() {
        mHidden = false;
        refresh();
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T hide() {
        mHidden = true;
        refresh();
        return (T) this;
    }

    void refresh() {
        BadgeTextView view = mTab == null ? null : mTab.badgeView;
        if (view == null || mTab.badgeItem != this) return;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF44336);
        apply(view, background);
        view.setBackground(background);
        view.setVisibility(mHidden ? View.GONE : View.VISIBLE);
    }
}
