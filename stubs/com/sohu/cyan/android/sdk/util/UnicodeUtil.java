// Stand-in for Changyan's UnicodeUtil (com.sohu.cyan.android.sdk.util): masks emoji as [emoji:xxxxxxxx] text, which LoginAPI.unmaskEmoji restores.
package com.sohu.cyan.android.sdk.util;

public class UnicodeUtil {
    /** Characters outside the basic plane become [emoji:] plus their 8-digit hex code point. */
    public static String maskEmoji(String input) {
        StringBuilder sb = new StringBuilder();
        input.codePoints().forEach(cp -> {
            if (Character.isSupplementaryCodePoint(cp)) sb.append(String.format("[emoji:%08x]", cp));
            else sb.appendCodePoint(cp);
        });
        return sb.toString();
    }
}
