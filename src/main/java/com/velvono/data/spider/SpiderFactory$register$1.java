package com.velvono.data.spider;

import com.velvono.data.info.ParserInfo;
import com.velvono.ui.diamon.FengFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fragment creator for PARSER.FENG. It builds a FengFragment directly from the parser info, with
 * no spider attached.
 */
final class SpiderFactory$register$1 extends Lambda<FengFragment> implements Function1<ParserInfo, FengFragment> {
    public static final SpiderFactory$register$1 INSTANCE = new SpiderFactory$register$1();

    /**
     * Rejects a null parser before building the fragment.
     */
    @Override
    public final FengFragment invoke(ParserInfo parser) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        return FengFragment.Companion.newInstance(parser);
    }

    SpiderFactory$register$1() {
        super(1);
    }
}
