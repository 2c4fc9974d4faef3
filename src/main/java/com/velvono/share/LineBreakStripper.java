package com.velvono.share;

import b.g_2;

@g_2
final class LineBreakStripper extends b.e.b.k implements b.e.a.b_2 {
    public static final LineBreakStripper instance = new LineBreakStripper();

    LineBreakStripper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return removeMatch((b.j.i) obj);
    }

    public final String removeMatch(b.j.i matchResult) {
        b.e.b.j.e(matchResult, "matchResult");
        return "";
    }
}
