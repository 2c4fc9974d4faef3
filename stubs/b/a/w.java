// Stand-in for the obfuscated kotlin.collections.MapsKt (b.a.w): only the members the app calls.
package b.a;

import b.i_2;

import java.util.HashMap;

public final class w {
    private w() {
    }

    /** hashMapOf(vararg pairs) */
    @SafeVarargs
    public static <K, V> HashMap<K, V> a(i_2<? extends K, ? extends V>... pairs) {
        HashMap<K, V> map = new HashMap<>(pairs.length * 2);
        for (i_2<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
