// Stand-in for BottomNavigation's BottomNavigationBar (com.ashokvarma.bottomnavigation): only the members the app calls.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A horizontal row of equal tabs; tapping one selects it and tells the listener. */
public class BottomNavigationBar extends LinearLayout {
    private final List<BottomNavigationItem> mItems = new ArrayList<>();
    private final List<BottomNavigationTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mFirstSelectedPosition;
    private int mSelectedPosition = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        mItems.add(item);
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        mFirstSelectedPosition = position;
        return this;
    }

    /** Builds the tabs from the items added and selects the first position without a callback. */
    public void initialise() {
        removeAllViews();
        mTabs.clear();
        mSelectedPosition = -1;
        for (int i = 0; i < mItems.size(); i++) {
            BottomNavigationItem item = mItems.get(i);
            BottomNavigationTab tab = new BottomNavigationTab(getContext());
            tab.setPosition(i);
            tab.setIcon(item.mIcon);
            tab.setLabel(item.getTitle(getContext()));
            // Each tab keeps its own default colours; the real bar first hands every tab the bar's
            // active and inactive colours.
            tab.initialise(true);
            tab.unSelect(false, 0);
            final int position = i;
            tab.setOnClickListener(v -> selectTab(position, true));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mTabs.add(tab);
        }
        if (mFirstSelectedPosition >= 0 && mFirstSelectedPosition < mTabs.size()) {
            selectTab(mFirstSelectedPosition, false);
        }
    }

    public void selectTab(int position) {
        selectTab(position, true);
    }

    public void selectTab(int position, boolean callListener) {
        int old = mSelectedPosition;
        if (old != position) {
            if (old >= 0 && old < mTabs.size()) mTabs.get(old).unSelect(true, 200);
            // The 200 ms duration has no effect, as tabs here switch state at once without the
            // real bar's animation.
            mTabs.get(position).select(true, 200);
            mSelectedPosition = position;
        }
        if (!callListener || mListener == null) return;
        if (old == position) {
            mListener.onTabReselected(position);
        } else {
            if (old >= 0) mListener.onTabUnselected(old);
            mListener.onTabSelected(position);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
