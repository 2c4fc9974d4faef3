// Stand-in for BottomNavigation's BottomNavigationItem (com.ashokvarma.bottomnavigation): only the members the app calls.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One tab's icon and label; the label is a string or a string resource. */
public class BottomNavigationItem {
    final Drawable mIcon;
    private final String mTitle;
    private final int mTitleRes;

    public BottomNavigationItem(Drawable icon, String title) {
        mIcon = icon;
        mTitle = title;
        mTitleRes = 0;
    }

    public BottomNavigationItem(Drawable icon, int titleRes) {
        mIcon = icon;
        mTitle = null;
        mTitleRes = titleRes;
    }

    String getTitle(Context context) {
        return mTitleRes != 0 ? context.getString(mTitleRes) : mTitle;
    }
}
