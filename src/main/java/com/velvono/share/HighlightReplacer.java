package com.velvono.share;

import b.g_2;

@g_2
final class HighlightReplacer extends b.e.b.k implements b.e.a.b_2 {
    public static final HighlightReplacer instance = new HighlightReplacer();

    HighlightReplacer() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return replaceMatch((b.j.i) obj);
    }

    public final String replaceMatch(b.j.i matchResult) {
        b.e.b.j.e(matchResult, "matchResult");
        return "<font color=\"#1f688a\">" + matchResult.getValue() + "</font>";
    }
}
