/*
 * Tracks one cached string value per key and runs a hint callback when a new value differs from
 * the cached one. update compares against the cache and keeps the new value only in memory.
 * flushValue must be called afterwards to store it; otherwise the next update sees the old value
 * and fires again.
 */
package com.velvono.share;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ValueNotifier {
    private String lastValue;
    private String mKey;

    public ValueNotifier(String key) {
        Intrinsics.checkParameterIsNotNull(key, "mKey");
        this.mKey = key;
        this.lastValue = "";
    }

    public final void update(Object newValueObj, Function0<Unit> displayHint) {
        Intrinsics.checkParameterIsNotNull(displayHint, "displayHint");
        if (newValueObj != null) {
            this.lastValue = new BaseCache<String>(this.mKey).read("");
            com.zyyoona7.lib.g.b("showNotify " + this.lastValue + ' ' + newValueObj + ' ' + this.mKey);
            String curValue = newValueObj.toString();
            if (!Intrinsics.areEqual(curValue, this.lastValue)) {
                displayHint.invoke();
                this.lastValue = curValue;
            }
        }
    }

    public final void flushValue() {
        // An empty value is never written, so the cache keeps its previous entry.
        if (this.lastValue.length() > 0) {
            new BaseCache<String>(this.mKey).write(this.lastValue);
            com.zyyoona7.lib.g.b("showNotify write " + this.lastValue + "  " + this.mKey);
        }
    }
}
