// Stand-in for the obfuscated kotlin.text.Regex (b.j.k): only the members the app calls.
package b.j;

import b.e.a.b_2;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class k {
    private final Regex regex;

    public k(String pattern) {
        regex = new Regex(pattern);
    }

    /** containsMatchIn */
    public boolean s(CharSequence input) {
        return regex.containsMatchIn(input);
    }

    /** replace(input) { transform(match) } */
    public String a(CharSequence input, b_2<? super i, ? extends CharSequence> transform) {
        return regex.replace(input, match -> transform.invoke(new i(match)));
    }

    /** find(input, startIndex = 0) in Kotlin's default-argument form; null when nothing matches. */
    public static i a(k regex, CharSequence input, int startIndex, int mask, Object marker) {
        MatchResult match = regex.regex.find(input, (mask & 2) != 0 ? 0 : startIndex);
        return match == null ? null : new i(match);
    }
}
