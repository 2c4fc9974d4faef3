package com.velvono.data.spider;

import com.velvono.data.spider.spiders.G4399Doc;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the DOC4399 name. Each call returns a new G4399Doc instance.
 */
final class SpiderFactory$register$13 extends Lambda<G4399Doc> implements Function0<G4399Doc> {
    public static final SpiderFactory$register$13 INSTANCE = new SpiderFactory$register$13();

    @Override
    public final G4399Doc invoke() {
        return new G4399Doc();
    }

    SpiderFactory$register$13() {
        super(0);
    }
}
