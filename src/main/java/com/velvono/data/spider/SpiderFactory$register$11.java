package com.velvono.data.spider;

import com.velvono.data.spider.spiders.YoukuAuthor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Spider creator for the AUTHOR_YOUKU name. Each call returns a new YoukuAuthor instance.
 */
final class SpiderFactory$register$11 extends Lambda<YoukuAuthor> implements Function0<YoukuAuthor> {
    public static final SpiderFactory$register$11 INSTANCE = new SpiderFactory$register$11();

    @Override
    public final YoukuAuthor invoke() {
        return new YoukuAuthor();
    }

    SpiderFactory$register$11() {
        super(0);
    }
}
