// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): only the members the app calls.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@SuppressWarnings("deprecation")
public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) getActivity();
    }

    /** Loads a root fragment into a container of this fragment's view. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, false, false);
    }

    /** There are no animations here. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        if (toFragment != null) FragmentStack.loadRoots(getChildFragmentManager(), containerId, addToBackStack, 0, toFragment);
    }

    /** Loads several roots into one container and shows the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentStack.loadRoots(getChildFragmentManager(), containerId, false, showPosition, toFragments);
    }

    /** Shows the fragment and hides the others of its container. */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentStack.showHide(showFragment);
    }

    /** Finds a fragment of the class among those this fragment loaded. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Searches the child manager, so it equals findChildFragment; Fragmentation's findFragment
        // searches this fragment's own manager instead.
        return FragmentStack.find(getChildFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getChildFragmentManager(), fragmentClass);
    }

    /** Opens the fragment over this one's container; back (or pop) closes it again. */
    public void start(ISupportFragment toFragment) {
        if (getFragmentManager() != null) FragmentStack.start(getFragmentManager(), getId(), toFragment);
    }

    /** Closes the newest started fragment at this fragment's level. */
    public void pop() {
        if (getFragmentManager() != null) getFragmentManager().popBackStack();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Hides the soft keyboard. */
    public void hideSoftInput() {
        View view = getView() != null ? getView() : _mActivity != null ? _mActivity.getWindow().peekDecorView() : null;
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
