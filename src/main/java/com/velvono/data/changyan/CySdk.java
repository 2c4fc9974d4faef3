package com.velvono.data.changyan;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * The Activity is held in a static field, so it outlives the screen until it is replaced.
 */
@SuppressLint("StaticFieldLeak")
public final class CySdk {
    public static final CySdk INSTANCE = new CySdk();

    public static CyanSdk INSTENCE;
    public static Activity ACTIVITY;

    public final CyanSdk getINSTENCE() {
        return INSTENCE;
    }

    public final void setINSTENCE(CyanSdk cyanSdk) {
        INSTENCE = cyanSdk;
    }

    public final Activity getACTIVITY() {
        return ACTIVITY;
    }

    public final void setACTIVITY(Activity activity) {
        ACTIVITY = activity;
    }

    private CySdk() {

    }

    /**
     * Stores the activity before registering so ACTIVITY is set even if registration throws.
     */
    public final void init(Activity ctx) {
        ACTIVITY = ctx;
        try {
            // init cyan-sdk
            CyanSdk.register(ctx, "YOUR_CYAN_APP_ID", "YOUR_CYAN_APP_KEY", "", new Config());
            // Left unchanged when register throws, so getINSTENCE() may return null or the
            // previous instance.
            INSTENCE = CyanSdk.getInstance(ctx);
        } catch (CyanException e) {
            e.printStackTrace();
        }

        // Runs whether or not registration succeeded.
        LoginAPI.INSTANCE.initUserInfo();
    }
}
