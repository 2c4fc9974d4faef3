package com.velvono.data.spider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for SEARCH_TOUTIAO. ToutiaoSpider is also what createSpider uses as its default.
 */
final class SpiderFactory$register$8 extends Lambda<ToutiaoSpider> implements Function0<ToutiaoSpider> {
    public static final SpiderFactory$register$8 INSTANCE = new SpiderFactory$register$8();

    @Override
    public final ToutiaoSpider invoke() {
        return new ToutiaoSpider();
    }

    SpiderFactory$register$8() {
        super(0);
    }
}
