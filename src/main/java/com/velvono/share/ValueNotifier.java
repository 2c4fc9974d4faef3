package com.velvono.share;

import b.g_2;

@g_2
public final class ValueNotifier {
    private String lastValue;
    private String mKey;

    public ValueNotifier(String key) {
        b.e.b.j.e((Object) key, "mKey");
        this.mKey = key;
        this.lastValue = "";
    }

    public final void update(Object newValueObj, kotlin.jvm.functions.Function0<kotlin.Unit> displayHint) {
        b.e.b.j.e(displayHint, "displayHint");
        if (newValueObj != null) {
            // Re-reads the cached value on each call, so an update that was never flushed is lost
            // before the next compare.
            this.lastValue = new BaseCache<String>(this.mKey).read("");
            com.zyyoona7.lib.g.b("showNotify " + this.lastValue + ' ' + newValueObj + ' ' + this.mKey);
            String curValue = newValueObj.toString();
            // The hint fires only on a change. A null input is ignored.
            if (!b.e.b.j.d((Object) curValue, (Object) this.lastValue)) {
                displayHint.invoke();
                this.lastValue = curValue;
            }
        }
    }

    public final void flushValue() {
        // An empty value is never written, so the cache cannot be cleared through this method.
        if (this.lastValue.length() > 0 ? true : Boolean.FALSE.booleanValue()) {
            new BaseCache<String>(this.mKey).write(this.lastValue);
            com.zyyoona7.lib.g.b("showNotify write " + this.lastValue + "  " + this.mKey);
        }
    }
}
