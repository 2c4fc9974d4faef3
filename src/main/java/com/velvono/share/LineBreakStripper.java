/*
 * Regex replacement function that returns an empty string for every match, so Regex.replace
 * deletes it. TextHelper.stripLineBreaks uses it to remove each tab, carriage return and line
 * feed.
 */
package com.velvono.share;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

final class LineBreakStripper extends Lambda<String> implements Function1<MatchResult, String> {
    public static final LineBreakStripper instance = new LineBreakStripper();

    LineBreakStripper() {
        super(1);
    }

    @Override
    public String invoke(MatchResult matchResult) {
        return removeMatch(matchResult);
    }

    public final String removeMatch(MatchResult matchResult) {
        Intrinsics.checkParameterIsNotNull(matchResult, "matchResult");
        return "";
    }
}
