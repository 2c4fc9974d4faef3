/*
 * Builds a fragment whose view is a 16:9 frame holding a WebView and a cover ImageView stacked
 * over it. newInstance puts the ParserInfo into the arguments, onCreate reads it back, and
 * onCreateView uses its cover and topicUrl. onDestroyView destroys the WebView and drops the
 * reference, so a later view starts with a fresh one.
 */
package com.velvono.ui.diamon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvono.data.Res
import com.velvono.data.info.ParserInfo
import com.velvono.glide.ImageLoader
import com.velvono.ui.base.BaseFragment

/**
 * Plays an ifeng video through its mobile page, whose own player plays it; the cover stays on top
 * until the page has loaded.
 */
class FengFragment : BaseFragment() {

    private var parserInfo = ParserInfo()
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws when the arguments or the ARG_PARSER entry are absent, so the fragment
        // has to be created through newInstance.
        parserInfo = arguments?.getSerializable(ARG_PARSER) as ParserInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        ImageLoader.load(parserInfo.cover, cover)
        val web = WebView(context).apply {
            settings.javaScriptEnabled = true
            // Lets the page's own player start playback without a tap.
            settings.mediaPlaybackRequiresUserGesture = false
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // The cover is hidden once the page reports it has finished loading; until
                    // then it hides the blank or loading WebView.
                    cover.visibility = View.GONE
                }
            }
            loadUrl(parserInfo.topicUrl)
        }
        webView = web
        // 16:9 under the screen width
        return FrameLayout(context).apply {
            // The height is the screen width times 9/16 in integer pixels, e.g. 1080 gives 9720 /
            // 16 = 607.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Res.displayWidth() * 9 / 16)
            addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Added after the WebView, so the cover draws on top of it.
            addView(cover, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARSER = "arg_parser"

        fun newInstance(parserInfo: ParserInfo): FengFragment {
            val args = Bundle()
            args.putSerializable(ARG_PARSER, parserInfo)
            return FengFragment().apply { arguments = args }
        }
    }
}
