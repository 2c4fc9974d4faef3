package com.velvono.data.spider;

import com.velvono.data.spider.spiders.BilibiliSearchSpider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the SEARCH_BILIBILI name. Each call builds a new BilibiliSearchSpider.
 */
final class SpiderFactory$register$9 extends Lambda<BilibiliSearchSpider> implements Function0<BilibiliSearchSpider> {
    public static final SpiderFactory$register$9 INSTANCE = new SpiderFactory$register$9();

    @Override
    public final BilibiliSearchSpider invoke() {
        return new BilibiliSearchSpider();
    }

    SpiderFactory$register$9() {
        super(0);
    }
}
