package com.velvono.data.spider;

import com.velvono.data.spider.spiders.G4399Search;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creator for SEARCH_4399.
 */
final class SpiderFactory$register$16 extends Lambda<G4399Search> implements Function0<G4399Search> {
    public static final SpiderFactory$register$16 INSTANCE = new SpiderFactory$register$16();

    @Override
    public final G4399Search invoke() {
        return new G4399Search();
    }

    SpiderFactory$register$16() {
        super(0);
    }
}
