// Stand-in for the obfuscated kotlin.text.StringsKt (b.j.n): only the members the app calls.
package b.j;

import kotlin.text.StringsKt;

/** The int mask and Object marker are Kotlin's default-argument form: a set bit takes that argument's default. */
public final class n {
    private n() {
    }

    /** indexOf(other, startIndex = 0, ignoreCase = false) */
    public static int a(CharSequence source, String other, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.indexOf(source, other, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** replace(oldValue, newValue, ignoreCase = false) */
    public static String a(String source, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(source, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** contains(other, ignoreCase = false) */
    public static boolean a(CharSequence source, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(source, other, (mask & 2) == 0 && ignoreCase);
    }

    /** toFloatOrNull */
    public static Float bv(String source) {
        return StringsKt.toFloatOrNull(source);
    }
}
