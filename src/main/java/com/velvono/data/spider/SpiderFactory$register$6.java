package com.velvono.data.spider;

import com.velvono.data.spider.spiders.FengSearchSpider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the SEARCH_FENG name. Each call builds a new FengSearchSpider.
 */
final class SpiderFactory$register$6 extends Lambda<FengSearchSpider> implements Function0<FengSearchSpider> {
    public static final SpiderFactory$register$6 INSTANCE = new SpiderFactory$register$6();

    @Override
    public final FengSearchSpider invoke() {
        return new FengSearchSpider();
    }

    SpiderFactory$register$6() {
        super(0);
    }
}
