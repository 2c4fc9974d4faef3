// Stand-in for BottomNavigation's BottomNavigationTab (com.ashokvarma.bottomnavigation): only the members the app calls.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab: an icon (with a badge in its corner) over a label. A subclass may inflate its own
 * views in init() and assign the view fields before calling super.init().
 */
public class BottomNavigationTab extends FrameLayout {
    protected int paddingTopActive;
    protected int paddingTopInActive;
    protected View containerView;
    protected TextView labelView;
    protected ImageView iconView;
    protected FrameLayout iconContainerView;
    protected BadgeTextView badgeView;
    protected BadgeItem<?> badgeItem;

    private int mPosition;
    private int mActiveColor = 0xFF3F51B5;
    private int mInActiveColor = 0xFF9E9E9E;
    private Drawable mIcon;
    private CharSequence mLabel;
    private boolean mTintIcon;
    private boolean mActive;

    public BottomNavigationTab(Context context) {
        this(context, null);
    }

    public BottomNavigationTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /** Builds the default views unless a subclass has already set them. */
    protected void init() {
        if (containerView != null) return;
        float density = getResources().getDisplayMetrics().density;
        paddingTopActive = (int) (6 * density);
        paddingTopInActive = (int) (8 * density);
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        iconContainerView = new FrameLayout(getContext());
        iconView = new ImageView(getContext());
        int iconSize = (int) (24 * density);
        iconContainerView.addView(iconView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        badgeView = new BadgeTextView(getContext());
        badgeView.setVisibility(GONE);
        iconContainerView.addView(badgeView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(iconContainerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView = new TextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        container.addView(labelView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        containerView = container;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setLabel(CharSequence label) {
        mLabel = label;
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
    }

    public void setInactiveColor(int color) {
        mInActiveColor = color;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    /** Shows the icon, label and badge set so far; setActiveColor tints the icon (not an image loaded into its view later) by state. */
    public void initialise(boolean setActiveColor) {
        mTintIcon = setActiveColor;
        if (mIcon != null) mIcon = mIcon.mutate();
        iconView.setImageDrawable(mIcon);
        if (mLabel == null || mLabel.length() == 0) {
            labelView.setVisibility(GONE);
            if (iconView.getLayoutParams() instanceof FrameLayout.LayoutParams)
                setNoTitleIconParams((FrameLayout.LayoutParams) iconView.getLayoutParams());
            if (iconContainerView.getLayoutParams() instanceof FrameLayout.LayoutParams)
                setNoTitleIconContainerParams((FrameLayout.LayoutParams) iconContainerView.getLayoutParams());
        } else {
            labelView.setText(mLabel);
            labelView.setVisibility(VISIBLE);
        }
        if (badgeItem != null) badgeItem.refresh();
        applyState();
    }

    protected void setNoTitleIconParams(FrameLayout.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(layoutParams);
    }

    protected void setNoTitleIconContainerParams(FrameLayout.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        iconContainerView.setLayoutParams(layoutParams);
    }

    /**
     * animate and duration are ignored and the state changes at once; the real tab animates its
     * top padding and label when selected or unselected.
     */
    public void select(boolean animate, int duration) {
        mActive = true;
        applyState();
    }

    public void unSelect(boolean animate, int duration) {
        mActive = false;
        applyState();
    }

    private void applyState() {
        int color = mActive ? mActiveColor : mInActiveColor;
        labelView.setTextColor(color);
        if (mIcon != null) mIcon.setTintList(mTintIcon ? ColorStateList.valueOf(color) : null);
        containerView.setPadding(containerView.getPaddingLeft(), mActive ? paddingTopActive : paddingTopInActive,
                containerView.getPaddingRight(), containerView.getPaddingBottom());
    }
}
