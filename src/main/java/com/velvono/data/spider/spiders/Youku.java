/*
 * Starts Youku playback for a video id in a WebCapture page, choosing the route from a remote
 * config string. When that config contains youku_error, it loads a detail URL taken from the
 * config's JSON with the id filled in. Otherwise it points the capture at the embedded player. It
 * then installs a URL filter and a capture listener on a background thread, and starts loading on
 * the UI thread. When the listener fires, it clicks the play button by script, fetches the video
 * source and calls loaded.
 */
package com.velvono.data.spider.spiders;

import android.webkit.WebView;

import com.velvono.data.Umeng;
import com.velvono.share.JsonUtil;
import com.velvono.share.WebCapture;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * 优酷
 */
final class Youku {
    public static final Youku INSTANCE = new Youku();

    private Youku() {
    }

    public final void playVideo(final WebCapture jsWebviewHelper,
                                final Function0<Unit> loaded, String params) {
        // Held in a Ref so the anonymous callbacks below can read the id.
        final Ref.ObjectRef<String> aid = new Ref.ObjectRef<>();
        aid.element = params;
        String youku_config = Umeng.INSTANCE.value("video_configure", "");
        // This is a substring check on the raw config text, made before any JSON parsing; the
        // empty default skips this route. On this route loaded is not called.
        if (StringsKt.contains(youku_config, "youku_error", false)) {
            String url = JsonUtil.INSTANCE.obj(youku_config).getString("youku_video_detail_url");
            // Every @aid@ placeholder is replaced with the id, so a template ending in /@aid@ with
            // id X ends in /X.
            url = StringsKt.replace(url, "@aid@", aid.element, false);
            jsWebviewHelper.setMUrl(url);
            jsWebviewHelper.setJsScript("");
            jsWebviewHelper.loadStartUrl();
        } else {
            AsyncKt.doAsync(this, null, new Function1<AnkoAsyncContext<Youku>, Unit>() {
                @Override
                public Unit invoke(AnkoAsyncContext<Youku> asyncContext) {
                    String url = "http://player.youku.com/embed/" + aid.element;
                    jsWebviewHelper.setDesktopMode(false);
                    jsWebviewHelper.setMUrl(url);
                    final Ref.ObjectRef<String> jsStartVideo = new Ref.ObjectRef<>();
                    jsStartVideo.element = WebCapture.Companion.wrapScript("document.getElementsByClassName(\"x-video-button\")[0].click()");
                    jsWebviewHelper.setUrlFilter(new Function1<String, Boolean>() {
                        @Override
                        public Boolean invoke(String url) {
                            return StringsKt.contains(url, "atm.youku.com", false);
                        }
                    });

                    // The listener is set on the background thread before loadStartUrl is posted,
                    // so it is in place when the page is captured.
                    jsWebviewHelper.setListener(new WebCapture.CaptureListener() {
                        @Override
                        public void onCapture(String content) {
                            // Each capture runs in this order: click the play button, fetch the
                            // source, then notify the caller through loaded.
                            WebView webView = jsWebviewHelper.getMWebView();
                            if (webView != null) {
                                webView.loadUrl(jsStartVideo.element);//自己点击video按钮加载视频源
                            }
                            jsWebviewHelper.fetchSource();//获取视频源
                            loaded.invoke();
                        }
                    });
                    // Loading is posted to the UI thread, where WebView calls must run; the setup
                    // above happens on the background thread.
                    AsyncKt.uiThread(asyncContext, new Function1<Youku, Unit>() {
                        @Override
                        public Unit invoke(Youku it) {

                            jsWebviewHelper.loadStartUrl();
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            });

        }
    }
}
