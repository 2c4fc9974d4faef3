// Stand-in for Fragmentation's transaction helpers (me.yokeyword.fragmentation): loading, showing, starting and finding fragments in a platform FragmentManager.
package me.yokeyword.fragmentation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.List;

@SuppressWarnings("deprecation")
final class FragmentStack {

    private FragmentStack() {
    }

    static String tag(Object fragment) {
        return fragment.getClass().getName();
    }

    /** Adds roots to a container and shows the one at showPosition; what the container showed before is hidden. */
    static void loadRoots(FragmentManager fm, int containerId, boolean addToBackStack, int showPosition, ISupportFragment... roots) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment added : fm.getFragments()) {
            if (added.getId() == containerId && !added.isHidden()) ft.hide(added);
        }
        for (int i = 0; i < roots.length; i++) {
            if (roots[i] == null) continue;
            Fragment root = (Fragment) roots[i];
            ft.add(containerId, root, tag(root));
            if (i != showPosition) ft.hide(root);
        }
        if (addToBackStack) ft.addToBackStack(roots.length > 0 ? tag(roots[0]) : null);
        ft.commitAllowingStateLoss();
    }

    /** Shows the fragment and hides the others in its container. */
    static void showHide(ISupportFragment show) {
        Fragment fragment = (Fragment) show;
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) return;
        FragmentTransaction ft = fm.beginTransaction().show(fragment);
        for (Fragment other : fm.getFragments()) {
            if (other != fragment && other.getId() == fragment.getId()) ft.hide(other);
        }
        ft.commitAllowingStateLoss();
    }

    /** Adds the fragment over the top of the container and puts it on the back stack, so a pop brings the old top back. */
    static void start(FragmentManager fm, int containerId, ISupportFragment to) {
        FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) to, tag(to));
        Fragment top = top(fm, containerId);
        if (top != null) ft.hide(top);
        ft.addToBackStack(tag(to)).commitAllowingStateLoss();
    }

    /** The newest fragment of the class (or a subclass) in the manager. */
    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragmentClass.isInstance(fragments.get(i))) return (T) fragments.get(i);
        }
        return null;
    }

    /**
     * The newest shown support fragment (of a container, or of any when containerId is 0); pager
     * pages count only while current, and view-less fragments such as Glide's never.
     */
    static Fragment top(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()
                    && (containerId == 0 || f.getId() == containerId)) return f;
        }
        return null;
    }

    /** Offers the back press to the shown child first, then to the fragment. */
    static boolean dispatchBackPressed(Fragment fragment) {
        if (!(fragment instanceof ISupportFragment)) return false;
        Fragment child = top(fragment.getChildFragmentManager(), 0);
        if (child != null && dispatchBackPressed(child)) return true;
        return ((ISupportFragment) fragment).onBackPressedSupport();
    }
}
