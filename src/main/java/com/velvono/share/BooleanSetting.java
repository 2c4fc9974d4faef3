/*
 * Wraps one boolean entry in the shared book settings store, keyed by the constructor key and read
 * with the given default. Callers read it, flip it with toggleValue, and runCallback runs
 * whichever of two callbacks matches the stored value.
 */
package com.velvono.share;

import com.velvono.data.GlobeSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanSetting {
    private String mKey;
    private boolean defaultValue;
    private Function0<Unit> onFalse;
    private Function0<Unit> onTrue;

    public BooleanSetting(String key, boolean defaultV) {
        Intrinsics.checkParameterIsNotNull(key, "mKey");
        this.mKey = key;
        this.defaultValue = defaultV;
        // Both callbacks start as shared no-op actions, so runCallback works before either setter
        // is called.
        this.onTrue = EmptyActionB.instance;
        this.onFalse = EmptyActionA.instance;
    }

    public final void setOnTrue(Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "<set-?>");
        this.onTrue = action;
    }

    public final void setOnFalse(Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "<set-?>");
        this.onFalse = action;
    }

    public final boolean readValue() {
        Object read = GlobeSetting.INSTANCE.getBOOK_SETTING().read(this.mKey, Boolean.valueOf(this.defaultValue));
        Intrinsics.checkExpressionValueIsNotNull(read, "GlobeSetting.BOOK_SETTING.read(mKey, mDefault)");
        return ((Boolean) read).booleanValue();
    }

    public final void toggleValue() {
        // Reads the current value and writes its negation, so each call flips the stored value and
        // two calls restore it.
        GlobeSetting.INSTANCE.getBOOK_SETTING().write(this.mKey, !readValue());
    }

    public final void runCallback() {
        // The value is read once, so exactly one of the two callbacks runs per call.
        boolean value = readValue();
        if (value) {
            this.onTrue.invoke();
        } else if (!value) {
            this.onFalse.invoke();
        }
    }
}
