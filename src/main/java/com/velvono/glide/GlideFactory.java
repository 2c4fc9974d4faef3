/*
 * Static shortcuts to the Glide singleton and to request managers for a Context or Fragment. The
 * managers are cast to GlideRequestManager, which throws ClassCastException unless Glide was set
 * up to create that subclass.
 */
package com.velvono.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * GlideFactory
 */
public final class GlideFactory {
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    /**
     * withContext
     */
    public static GlideRequestManager withContext(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    /**
     * withFragment
     */
    public static GlideRequestManager withFragment(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
}
