// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): only the members the app calls.
package me.yokeyword.fragmentation;

import android.app.Fragment;
import android.support.v7.app.AppCompatActivity;

@SuppressWarnings("deprecation")
public class SupportActivity extends AppCompatActivity {

    /** Loads the root fragment into a container of the activity. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        // Uses the framework fragment manager, where Fragmentation's SupportActivity uses the
        // support one.
        FragmentStack.loadRoots(getFragmentManager(), containerId, false, 0, toFragment);
    }

    /** Finds a fragment of the class (or a subclass) in the activity. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getFragmentManager(), fragmentClass);
    }

    /** Closes the newest started fragment. */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    /** The top fragment (and its shown children first) gets the back press; else the newest started one closes, else the activity. */
    @Override
    public void onBackPressed() {
        Fragment top = FragmentStack.top(getFragmentManager(), 0);
        if (top != null && FragmentStack.dispatchBackPressed(top)) return;
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            super.onBackPressed();
        }
    }
}
