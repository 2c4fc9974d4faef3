/*
 * Formats a number of seconds, held in a string, as a zero-padded minutes:seconds label between
 * the given prefix and suffix text.
 */
package com.velvono.share;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TimeFormatter {
    public static final TimeFormatter instance = new TimeFormatter();

    private TimeFormatter() {
    }

    public final String formatDuration(String durationStr, String pre, String end) {
        Intrinsics.checkParameterIsNotNull(durationStr, "durationStr");
        Intrinsics.checkParameterIsNotNull(pre, "pre");
        Intrinsics.checkParameterIsNotNull(end, "end");
        String result = "";
        try {
            // Input that is not a number leaves the result empty. For example, 125.7 gives minute
            // 2 and second 5, so the label is pre02:05end, with the fraction dropped.
            Float v = StringsKt.toFloatOrNull(durationStr);
            if (v != null) {
                float second = v.floatValue();
                int minute = (int) (second / 60);
                int second2 = ((int) second) - (minute * 60);
                String minStr = String.valueOf(minute);
                String secStr = String.valueOf(second2);
                // Only values under 10 are padded, so 605 seconds gives 10:05, and minutes above
                // 99 are not cut.
                result = pre + (minute < 10 ? "0" + minStr : minStr) + ":" + (second2 < 10 ? "0" + secStr : secStr) + end;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public final String todayDate() {
        return com.zyyoona7.lib.b_2.a(com.zyyoona7.lib.b_2.pn(), "yyyyMMdd");
    }
}
