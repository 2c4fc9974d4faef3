/*
 * Plays a web-page video inside a fragment, using a ParserInfo passed in the arguments. onCreate
 * reads that info, onCreateView attaches the WebCapture helper to the web view container, and
 * onActivityCreated sizes the player, loads the cover, shows loading and asks videoSpider to play.
 * The zoom button and back key switch between a portrait 16:9 frame and a landscape frame.
 */
package com.velvono.ui.diamon

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.ParserInfo
import com.velvono.data.spider.ISpiderVideo
import com.velvono.share.WebCapture
import com.velvono.glide.ImageLoader
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.view.LoadingView

class WebPlayerFragment : BaseFragment() {
    private var mParserInfo = ParserInfo()
    var mJsWebviewHelper = WebCapture().apply {
        desktopMode = false
    }
    var mContainer: ViewGroup? = null
    var mFullScreen: Boolean = false
    /**
     * The play call is null-safe, so if this is not set before onActivityCreated, no playback is
     * requested.
     */
    var videoSpider: ISpiderVideo? = null
    var mLoading: LoadingView? = null

    companion object {
        fun newInstance(parserInfo: ParserInfo): WebPlayerFragment {
            val fragment = WebPlayerFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARSER, parserInfo)
            fragment.arguments = args
            return fragment
        }

        private val ARG_PARSER = "arg_parser"
    }

    fun setRect(full: Boolean) {
        mFullScreen = full
        view!!.findViewById<ImageView>(R.id.btn_zoom)!!.setImageDrawable(
            Res.drawable(if (mFullScreen) R.drawable.btn_shrink else R.drawable.btn_zoom, R.color.colorMaskContent)
        )
        // The shorter display side is the base, so sizes match in either orientation; on
        // 1080x1920, small is 1080x607 (integer division of 9720/16) and full is 1920x1080.
        var videoW = Res.displayWidth()
        val videoH = Res.displayHeigh()
        if (videoW > videoH) {
            videoW = videoH
        }
        // If the container is missing the zoom icon still changes but no resize happens.
        val layoutParams = mContainer?.layoutParams ?: return
        if (full) {
            layoutParams.height = videoW
            layoutParams.width = videoW * 16 / 9
        } else if (!full) {
            layoutParams.width = videoW
            layoutParams.height = videoW * 9 / 16
        }
    }

    /**
     * In full screen, back first returns to the small player instead of leaving.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mFullScreen) {
            clickZoom()
            return true
        } else {
            return super.onBackPressedSupport()
        }
    }

    fun clickZoom() {
        if (mFullScreen) goSmall() else goFull()
    }

    fun goSmall() {
        _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setRect(false)
    }

    fun goFull() {
        _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setRect(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mContainer = view?.findViewById(R.id.container)
        // Runs after mContainer is looked up so setRect has layout params to change.
        goSmall()

        val cover = view!!.findViewById<ImageView>(R.id.video_cover)!!
        ImageLoader.load(mParserInfo.cover, cover)
        mLoading = LoadingView.findLoadingView(view, cover)
        mLoading?.showLoading(10_000)
        // The callback hides the loading view; the helper already got the page URL in
        // onCreateView.
        videoSpider?.playVideo(mJsWebviewHelper, {
            mLoading?.hideLoading()
        }, mParserInfo.topicUrl)
        view!!.findViewById<ImageView>(R.id.btn_zoom)!!.setOnClickListener { clickZoom() }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is absent, so create the fragment through newInstance.
        mParserInfo = arguments?.getSerializable(ARG_PARSER) as ParserInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_web_video, container, false)
        mJsWebviewHelper.attachTo(view.findViewById<FrameLayout>(R.id.contain_webview)!!)
        mJsWebviewHelper.mUrl = mParserInfo.topicUrl

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        mJsWebviewHelper.destory()
        // Undoes the keep-screen-on flag added in onActivityCreated.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
