// Stand-in for the support library's FragmentActivity (android.support.v4.app): a platform Activity whose support fragment manager wraps the platform one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager mSupportFragmentManager;

    @SuppressWarnings("deprecation")
    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) mSupportFragmentManager = new FragmentManager(getFragmentManager());
        return mSupportFragmentManager;
    }
}
