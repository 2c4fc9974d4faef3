package com.velvono.data.spider;

import com.velvono.data.info.ParserInfo;
import com.velvono.ui.diamon.DiamondFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fragment creator for PARSER.TOUTIAO. It gives the same DiamondFragment result that
 * createVideoFragment would use as its fallback anyway.
 */
final class SpiderFactory$register$4 extends Lambda<DiamondFragment> implements Function1<ParserInfo, DiamondFragment> {
    public static final SpiderFactory$register$4 INSTANCE = new SpiderFactory$register$4();

    @Override
    public final DiamondFragment invoke(ParserInfo parser) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        return DiamondFragment.Companion.newInstance(parser);
    }

    SpiderFactory$register$4() {
        super(1);
    }
}
