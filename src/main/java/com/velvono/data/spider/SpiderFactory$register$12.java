package com.velvono.data.spider;

import com.velvono.data.spider.spiders.YoukuSearchVideo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the SEARCH_YOUKU name. Each call returns a new YoukuSearchVideo instance.
 */
final class SpiderFactory$register$12 extends Lambda<YoukuSearchVideo> implements Function0<YoukuSearchVideo> {
    public static final SpiderFactory$register$12 INSTANCE = new SpiderFactory$register$12();

    @Override
    public final YoukuSearchVideo invoke() {
        return new YoukuSearchVideo();
    }

    SpiderFactory$register$12() {
        super(0);
    }
}
