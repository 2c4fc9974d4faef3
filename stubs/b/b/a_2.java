// Stand-in for the obfuscated kotlin.comparisons.ComparisonsKt (b.b.a_2): only the members the app calls.
package b.b;

public final class a_2 {
    private a_2() {
    }

    /** compareValues: nulls first, then natural order. */
    public static <T extends Comparable<?>> int b(T a, T b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
