package com.velvono.data.spider;

import com.velvono.data.spider.spiders.ToutiaoAuthorSpider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the AUTHOR_TOUTIAO name. Each call builds a new ToutiaoAuthorSpider.
 */
final class SpiderFactory$register$7 extends Lambda<ToutiaoAuthorSpider> implements Function0<ToutiaoAuthorSpider> {
    public static final SpiderFactory$register$7 INSTANCE = new SpiderFactory$register$7();

    @Override
    public final ToutiaoAuthorSpider invoke() {
        return new ToutiaoAuthorSpider();
    }

    SpiderFactory$register$7() {
        super(0);
    }
}
