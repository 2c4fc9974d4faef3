// Stand-in for the support library's ArrayMap (android.support.v4.util): the Map that Glide uses, over SimpleArrayMap.
package android.support.v4.util;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> {
}
