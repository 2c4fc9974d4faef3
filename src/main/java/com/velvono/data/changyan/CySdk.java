/*
 * Process-wide holder for the comment SDK: init keeps the activity, registers the SDK and caches
 * its instance in static fields that the getters and setters share, then initializes login user
 * info.
 */
package com.velvono.data.changyan;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;

@SuppressLint("StaticFieldLeak")
public final class CySdk {
    public static final CySdk INSTANCE = new CySdk();

    public static CyanSdk CYAN_SDK;
    public static Activity ACTIVITY;

    public final CyanSdk getCYAN_SDK() {
        return CYAN_SDK;
    }

    public final void setCYAN_SDK(CyanSdk cyanSdk) {
        CYAN_SDK = cyanSdk;
    }

    public final Activity getACTIVITY() {
        return ACTIVITY;
    }

    public final void setACTIVITY(Activity activity) {
        ACTIVITY = activity;
    }

    private CySdk() {

    }

    public final void init(Activity ctx) {
        // Stored before registering, so the activity is kept even when registration fails.
        ACTIVITY = ctx;
        try {
            // init cyan-sdk
            CyanSdk.register(ctx, "YOUR_CYAN_APP_ID", "YOUR_CYAN_APP_KEY", "", new Config());
            // Left unchanged when register throws, so getCYAN_SDK() may return null or the
            // previous instance.
            CYAN_SDK = CyanSdk.getInstance(ctx);
        } catch (CyanException e) {
            e.printStackTrace();
        }

        // Runs whether or not registration threw, since the exception is caught above.
        LoginAPI.INSTANCE.initUserInfo();
    }
}
