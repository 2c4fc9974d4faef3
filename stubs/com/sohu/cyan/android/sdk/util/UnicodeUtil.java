// Stand-in for Changyan's UnicodeUtil (com.sohu.cyan.android.sdk.util): masks emoji as [emoji:xxxxxxxx] text, which LoginAPI.unmaskEmoji restores.
package com.sohu.cyan.android.sdk.util;

public class UnicodeUtil {
    /** Characters outside the basic plane become [emoji:] plus their two UTF-16 halves in hex, e.g. [emoji:d83ddd25]. */
    public static String maskEmoji(String input) {
        StringBuilder sb = new StringBuilder();
        input.codePoints().forEach(cp -> {
            if (Character.isSupplementaryCodePoint(cp))
                sb.append(String.format("[emoji:%04x%04x]", (int) Character.highSurrogate(cp), (int) Character.lowSurrogate(cp)));
            else sb.appendCodePoint(cp);
        });
        return sb.toString();
    }
}
