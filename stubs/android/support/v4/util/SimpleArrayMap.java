// Stand-in for the support library's SimpleArrayMap (android.support.v4.util): a HashMap with the member Glide calls.
package android.support.v4.util;

import java.util.HashMap;

/**
 * Unlike the support library's SimpleArrayMap, which is not a java.util.Map, this one is a
 * HashMap.
 */
public class SimpleArrayMap<K, V> extends HashMap<K, V> {

    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        super.putAll(array);
    }
}
