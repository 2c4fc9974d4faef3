package com.velvono.data.spider;

import com.velvono.data.spider.spiders.G4399Wenda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the WENDA4399 name. Each call returns a new G4399Wenda instance.
 */
final class SpiderFactory$register$14 extends Lambda<G4399Wenda> implements Function0<G4399Wenda> {
    public static final SpiderFactory$register$14 INSTANCE = new SpiderFactory$register$14();

    @Override
    public final G4399Wenda invoke() {
        return new G4399Wenda();
    }

    SpiderFactory$register$14() {
        super(0);
    }
}
