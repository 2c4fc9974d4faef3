// Stand-in for the support library's FragmentPagerAdapter (android.support.v4.app): one fragment per page in a fragment manager, kept (detached) when off screen.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public abstract class FragmentPagerAdapter extends PagerAdapter {

    final android.app.FragmentManager mFm;
    android.app.FragmentTransaction mCurTransaction;
    private android.app.Fragment mCurrentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFm = fm.mFm;
    }

    public abstract Fragment getItem(int position);

    android.app.FragmentTransaction transaction() {
        if (mCurTransaction == null) mCurTransaction = mFm.beginTransaction();
        return mCurTransaction;
    }

    /**
     * Pages are tagged by their position here, while the support library tags them by
     * getItemId(position), which is the position unless overridden.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are tagged by pager and position, so a page kept by the manager is attached again.
        String name = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = mFm.findFragmentByTag(name);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, name);
        }
        if (fragment != mCurrentPrimaryItem) fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().detach((android.app.Fragment) object);
    }

    /**
     * This sets only the user-visible hint, whereas the library also calls setMenuVisibility on
     * both the old and new primary page, and in instantiateItem.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) mCurrentPrimaryItem.setUserVisibleHint(false);
            if (fragment != null) fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
