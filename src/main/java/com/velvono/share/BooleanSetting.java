package com.velvono.share;

import b.g_2;

import com.velvono.data.GlobeSetting;

@g_2
public final class BooleanSetting {
    private String mKey;
    private boolean defaultValue;
    private b.e.a.a_2<b.p> onFalse;
    private b.e.a.a_2<b.p> onTrue;

    public BooleanSetting(String key, boolean defaultV) {
        b.e.b.j.e((Object) key, "mKey");
        this.mKey = key;
        this.defaultValue = defaultV;
        // Both actions start as no-ops, so runCallback is safe to call before they are set.
        this.onTrue = EmptyActionB.instance;
        this.onFalse = EmptyActionA.instance;
    }

    /**
     * Default-argument constructor. When bit 2 of i is set, the default value is false and z is
     * ignored.
     */
    public BooleanSetting(String str, boolean z, int i, b.e.b.g marker) {
        this(str, (i & 2) != 0 ? false : z);
    }

    public final void setOnTrue(b.e.a.a_2<b.p> action) {
        b.e.b.j.e(action, "<set-?>");
        this.onTrue = action;
    }

    public final void setOnFalse(b.e.a.a_2<b.p> action) {
        b.e.b.j.e(action, "<set-?>");
        this.onFalse = action;
    }

    public final boolean readValue() {
        Object read = GlobeSetting.INSTANCE.getBOOK_SETTING().read(this.mKey, Boolean.valueOf(this.defaultValue));
        b.e.b.j.d(read, "GlobeSetting.BOOK_SETTING.read(mKey, mDefault)");
        return ((Boolean) read).booleanValue();
    }

    public final void toggleValue() {
        // Writes the opposite of the value currently stored, or of the default if nothing is
        // stored yet.
        GlobeSetting.INSTANCE.getBOOK_SETTING().write(this.mKey, !readValue());
    }

    public final void runCallback() {
        boolean value = readValue();
        if (value) {
            this.onTrue.invoke();
        } else if (!value) {
            this.onFalse.invoke();
        }
    }
}
