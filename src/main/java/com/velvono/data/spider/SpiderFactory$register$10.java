package com.velvono.data.spider;

import com.velvono.data.spider.spiders.YoutubeSearchSpider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the SEARCH_YOUTUBE name. Each call builds a new YoutubeSearchSpider.
 */
final class SpiderFactory$register$10 extends Lambda<YoutubeSearchSpider> implements Function0<YoutubeSearchSpider> {
    public static final SpiderFactory$register$10 INSTANCE = new SpiderFactory$register$10();

    @Override
    public final YoutubeSearchSpider invoke() {
        return new YoutubeSearchSpider();
    }

    SpiderFactory$register$10() {
        super(0);
    }
}
