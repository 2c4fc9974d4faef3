/*
 * Extends ISpider with playVideo, which starts playback of a result in a WebCapture page from its
 * params and a loaded callback.
 */
package com.velvono.data.spider;

import com.velvono.share.WebCapture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ISpiderVideo extends ISpider {
    void playVideo(WebCapture jsWebviewHelper, Function0<Unit> loaded, String params);
}
