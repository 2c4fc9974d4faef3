/*
 * Hosts a WebView that loads pages, runs a script after each load, and reports matching request
 * URLs and page HTML back to Kotlin callbacks. attachTo or applyConfig must run first; every other
 * method does nothing while mWebView is null. CaptureWebViewClient injects jsScript after each
 * page load. It also hands the first request URL accepted by urlFilter to listener, then resets
 * listener so capture is one-shot. requestUrl replaces that client with one that calls fetchSource
 * after each page load. fetchSource's script calls SourceBridge through the name "java_obj", which
 * delivers the HTML to sourceCallback on the UI thread.
 */
package com.velvono.share

import android.annotation.SuppressLint
import android.os.Build
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.zyyoona7.lib.g

class WebCapture {

    /**
     * Sentinel that means no capture is pending. shouldInterceptRequest only reports while
     * listener differs from it, and restores it after each capture.
     */
    val defaultListener: CaptureListener = object : CaptureListener {
        override fun onCapture(content: String) = Unit
    }

    /**
     * Capture listener
     */
    var listener: CaptureListener = defaultListener

    // webView
    var mWebView: WebView? = null
        private set

    /**
     * Note: webView's ui thread is main thread
     */
    interface CaptureListener {
        fun onCapture(content: String)
    }

    // filter url
    var urlFilter: (String) -> Boolean = {false}

    /**
     * need web display desktop version
     */
    var desktopMode = false

    /** JS String */
    var jsScript = "javascript:document.getElementById('url').value=\"@value@\"; javascript:document.getElementById('add').click()"

    /** Page source callback */
    var sourceCallback: (String) -> Unit = {}

    /**
     * Address loaded by loadStartUrl. A JSON config with no "url" field replaces it with an empty
     * string.
     */
    var mUrl = "http://www.qqdzz.net/"

    /**
     * The new WebView uses the container's context. With the default blank json, mUrl and jsScript
     * keep their current values.
     */
    fun attachTo(vg: ViewGroup, json: String = "") {
        val webView = WebView(vg.context)
        vg.addView(webView)
        applyConfig(webView, json)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings(webView: WebView) {
        val settings = webView.settings

        // mixedContentMode exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = (WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }

        // desktopMode is read only here, so it must be set before attachTo or applyConfig.
        if (desktopMode) settings.userAgentString = AppSettings.desktopUserAgent()
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.saveFormData = true
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.pluginState = WebSettings.PluginState.ON

        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        settings.allowFileAccessFromFileURLs = false
        //noinspection deprecation
        settings.setGeolocationEnabled(true)
        g.al(true)

        settings.allowUniversalAccessFromFileURLs = false
        settings.setGeolocationEnabled(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true

        // 设置数据库路径
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/")
        settings.domStorageEnabled = true
    }

    /** init data */
    fun applyConfig(mWebView: WebView?, json: String) {
        this.mWebView = mWebView
        if (json.isNotBlank()) {
            val obj = JsonUtil.obj(json)
            mUrl = obj.getString("url") ?: ""
            // A missing "js" field yields an empty script, which turns off the injection in
            // CaptureWebViewClient.onPageFinished.
            jsScript = obj.getString("js") ?: ""
        }

        this.mWebView?.let { webView->
            configureSettings(webView)
            webView.webViewClient = CaptureWebViewClient(webView, this)
            // The name "java_obj" must match the object called by the script in fetchSource.
            webView.addJavascriptInterface(SourceBridge(), "java_obj")
        }
    }

    fun requestUrl(url: String, callback: (String) -> Unit) {
        g.G("requestUlr = $url", "TAG")
        sourceCallback = callback

        this.mWebView?.let { webView->
            webView.loadUrl(
                wrapScript(
                    "window.location=\"$url\""
                )
            )
            // From here on, CaptureWebViewClient is replaced on this WebView. Script injection,
            // URL overriding and request capture therefore stop.
            webView.webViewClient = object: WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // This runs on every finished page, so the callback can receive HTML more than
                    // once per request.
                    fetchSource()
                }
            }
            webView.webChromeClient = WebChromeClient()
        }
    }

    fun destory() {
        this.mWebView?.let { webView->
            webView.removeAllViews()
            (webView.parent as ViewGroup).removeView(webView)
            webView.tag = null
            webView.clearHistory()
            webView.destroy()
            g.F("recycle webview", LogTags.instance.jsTag)
        }

        // Cleared even when already null, so later calls on this instance become no-ops until
        // applyConfig runs again.
        this.mWebView = null
    }

    /** request the page source through the JS bridge */
    fun fetchSource() {
        // The html element's innerHTML is wrapped in head tags as a string before being handed to
        // getSource.
        this.mWebView?.loadUrl(wrapScript(
            "window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');"
        ));
    }

    fun loadStartUrl() {
        this.mWebView?.loadUrl(mUrl)
    }

    private class CaptureWebViewClient(
        private val webView: WebView,
        private val capture: WebCapture
    ): WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true stops the WebView from loading URLs with that custom scheme.
            if (url.contains("bilibili://video")) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            if (capture.jsScript.isNotBlank()) {
                // load js
                webView.loadUrl(capture.jsScript)
            }
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            g.c(
                "shouldInterceptRequest $url"
            )

            if (url != null && capture.urlFilter(url) && capture.listener != capture.defaultListener) {
                // will getting capture's value
                FragmentNavigator.postToUi {
                    capture.listener.onCapture(url)
                    capture.listener = capture.defaultListener
                }
            }

            // Returning null lets the WebView fetch every request normally; interception here only
            // observes.
            return null
        }
    }

    inner class SourceBridge {
        @JavascriptInterface
        @SuppressWarnings("unused")
        fun getSource(html: String) {
            // JavascriptInterface methods run on a WebView background thread, so the result is
            // posted to the UI thread before sourceCallback runs.
            FragmentNavigator.postToUi {
                g.G(
                    "html content = $html",
                    LogTags.instance.jsTag
                )
                sourceCallback(html)
            }
        }
    }

    companion object {
        /**
         * Prefixing with "javascript:" makes loadUrl evaluate the text as script in the current
         * page.
         */
        fun wrapScript(js: String) = "javascript:$js"
    }
}
