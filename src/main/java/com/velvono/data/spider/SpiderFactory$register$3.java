package com.velvono.data.spider;

import com.velvono.data.info.ParserInfo;
import com.velvono.data.spider.spiders.YoukuSearchVideo;
import com.velvono.ui.diamon.WebPlayerFragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Fragment creator for PARSER.YOUKU: a WebPlayerFragment backed by a YoukuSearchVideo spider.
 */
final class SpiderFactory$register$3 extends Lambda<WebPlayerFragment> implements Function1<ParserInfo, WebPlayerFragment> {
    public static final SpiderFactory$register$3 INSTANCE = new SpiderFactory$register$3();

    @Override
    public final WebPlayerFragment invoke(ParserInfo parser) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        WebPlayerFragment fragment = WebPlayerFragment.Companion.newInstance(parser);
        // A new spider per fragment, set before the fragment is returned to the caller.
        fragment.setVideoSpider((ISpiderVideo)(new YoukuSearchVideo()));
        return fragment;
    }

    SpiderFactory$register$3() {
        super(1);
    }
}
