package com.velvono.data.spider;

import com.velvono.data.info.ParserInfo;
import com.velvono.ui.diamon.DiamondFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fragment creator for PARSER.SHOUGONGKE. Like the TOUTIAO creator, it matches the DiamondFragment
 * fallback in createVideoFragment.
 */
final class SpiderFactory$register$5 extends Lambda<DiamondFragment> implements Function1<ParserInfo, DiamondFragment> {
    public static final SpiderFactory$register$5 INSTANCE = new SpiderFactory$register$5();

    @Override
    public final DiamondFragment invoke(ParserInfo parser) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        return DiamondFragment.Companion.newInstance(parser);
    }

    SpiderFactory$register$5() {
        super(1);
    }
}
