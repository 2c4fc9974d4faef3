/*
 * Holds fixed log tag strings, one per subsystem, behind a single shared instance with a private
 * constructor. Callers write LogTags.instance.getAdTag() instead of repeating the literals, and
 * each getter returns a compile-time constant that never changes at run time.
 */
package com.velvono.share;

public final class LogTags {
    private static final String adTag = "NovaAD";
    private static final String baseTag = "Nova";
    private static final String cfgTag = "NovaCfg";
    private static final String cyTag = "NovaCY";
    private static final String ttTag = "NovaTT";
    private static final String httpTag = "NovaHTTP";
    private static final String fragmentTag = "NovaFragment";
    private static final String jsTag = "NovaJS";
    /**
     * It is declared between the tag constants, but those are literal constants, so their values
     * are set before this instance exists and the order of declarations does not matter.
     */
    public static final LogTags instance = new LogTags();
    private static final String memoryTag = "NovaMemory";
    private static final String spiderTag = "SpiderNova";
    private static final String toutiaoTag = "TOUTIAO";
    private static final String umengTag = "NovaUmengOnlineConfigure";
    private static final String youkuTag = "NovaYouku";

    private LogTags() {
    }

    public final String getAdTag() {
        return adTag;
    }

    public final String getCyTag() {
        return cyTag;
    }

    public final String getBaseTag() {
        return baseTag;
    }

    public final String getYoukuTag() {
        return youkuTag;
    }

    public final String getToutiaoTag() {
        return toutiaoTag;
    }

    public final String getCfgTag() {
        return cfgTag;
    }

    public final String getSpiderTag() {
        return spiderTag;
    }

    public final String getMemoryTag() {
        return memoryTag;
    }

    public final String getJsTag() {
        return jsTag;
    }

    public final String getUmengTag() {
        return umengTag;
    }
}
