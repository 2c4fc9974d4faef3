/*
 * Regex replacement function that wraps each matched text in a font tag with one fixed color.
 * TextHelper.highlightPercent passes it to Regex.replace, so a match of 12.5% becomes the same
 * text enclosed in that tag.
 */
package com.velvono.share;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

final class HighlightReplacer extends Lambda<String> implements Function1<MatchResult, String> {
    public static final HighlightReplacer instance = new HighlightReplacer();

    HighlightReplacer() {
        super(1);
    }

    @Override
    public String invoke(MatchResult matchResult) {
        return replaceMatch(matchResult);
    }

    public final String replaceMatch(MatchResult matchResult) {
        Intrinsics.checkParameterIsNotNull(matchResult, "matchResult");
        return "<font color=\"#1f688a\">" + matchResult.getValue() + "</font>";
    }
}
