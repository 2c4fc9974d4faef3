// Stand-in for the support library's FragmentManager (android.support.v4.app): a view of a platform FragmentManager, only the members Glide calls.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FragmentManager {

    final android.app.FragmentManager mFm;

    FragmentManager(android.app.FragmentManager fm) {
        mFm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFm.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment fragment = mFm.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    /** The added support fragments (platform ones are left out). */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : mFm.getFragments()) {
            if (fragment instanceof Fragment) fragments.add((Fragment) fragment);
        }
        return fragments;
    }
}
