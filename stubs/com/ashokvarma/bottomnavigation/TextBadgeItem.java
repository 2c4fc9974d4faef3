// Stand-in for BottomNavigation's TextBadgeItem (com.ashokvarma.bottomnavigation): only the members the app calls.
package com.ashokvarma.bottomnavigation;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

/** A badge showing a short text in a rounded red box. */
public class TextBadgeItem extends BadgeItem<TextBadgeItem> {
    private CharSequence mText = "";

    public TextBadgeItem setText(CharSequence text) {
        mText = text;
        refresh();
        return this;
    }

    @Override
    void apply(BadgeTextView view, GradientDrawable background) {
        float density = view.getResources().getDisplayMetrics().density;
        background.setCornerRadius(8 * density);
        view.setText(mText);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (16 * density));
        view.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }
}
