// Stand-in for the image selector's ImgSelector (com.yuyh.library.imgsel.a_2, names as obfuscated): only the members the app calls.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.d.b_2;

/** Opens the picker for a result; the picked paths come back in the "result" extra. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** getInstance. */
    public static a_2 oY() {
        return INSTANCE;
    }

    /** Starts the picker from an Activity or a support Fragment. */
    public void a(Object host, b_2 config, int requestCode) {
        if (host instanceof Activity) {
            Activity activity = (Activity) host;
            activity.startActivityForResult(ImgSelActivity.intent(activity, config), requestCode);
        } else if (host instanceof Fragment) {
            Fragment fragment = (Fragment) host;
            fragment.startActivityForResult(ImgSelActivity.intent(fragment.getActivity(), config), requestCode);
        } else {
            throw new IllegalArgumentException("host must be an Activity or a Fragment: " + host);
        }
    }
}
