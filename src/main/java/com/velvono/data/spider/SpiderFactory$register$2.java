package com.velvono.data.spider;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.spider.spiders.BilibiliSearchSpider;
import com.velvono.ui.diamon.WebPlayerFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fragment creator for PARSER.BILIBILI: a WebPlayerFragment backed by a BilibiliSearchSpider.
 */
final class SpiderFactory$register$2 extends Lambda<WebPlayerFragment> implements Function1<ParserInfo, WebPlayerFragment> {
    public static final SpiderFactory$register$2 INSTANCE = new SpiderFactory$register$2();

    @Override
    public final WebPlayerFragment invoke(ParserInfo parser) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        WebPlayerFragment fragment = WebPlayerFragment.Companion.newInstance(parser);
        // Every fragment gets its own new spider instance, so no spider is shared between
        // fragments.
        fragment.setVideoSpider((ISpiderVideo)(new BilibiliSearchSpider()));
        return fragment;
    }

    SpiderFactory$register$2() {
        super(1);
    }
}
