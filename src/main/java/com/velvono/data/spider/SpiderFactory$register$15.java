package com.velvono.data.spider;

import com.velvono.data.spider.spiders.G4399WendaWithPic;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator registered under WENDA_PIC_4399.
 */
final class SpiderFactory$register$15 extends Lambda<G4399WendaWithPic> implements Function0<G4399WendaWithPic> {
    public static final SpiderFactory$register$15 INSTANCE = new SpiderFactory$register$15();

    @Override
    public final G4399WendaWithPic invoke() {
        return new G4399WendaWithPic();
    }

    SpiderFactory$register$15() {
        super(0);
    }
}
