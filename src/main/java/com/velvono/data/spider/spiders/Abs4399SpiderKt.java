/*
 * Holds the MOBA1634399 parser type shared by the 4399 spiders, and formatRole, which sets a
 * MediaInfo's URL to its current value.
 */
package com.velvono.data.spider.spiders;

import com.velvono.data.info.MediaInfo;
import com.velvono.data.spider.SpiderTools;

public final class Abs4399SpiderKt {

    private static final SpiderTools.PARSER mParseType = SpiderTools.PARSER.MOBA1634399;

    public static final SpiderTools.PARSER getMParseType() {
        return mParseType;
    }

    public static final void formatRole(MediaInfo info) {
        info.setUrl(info.getUrl());
    }

}
