/*
 * Plays one video described by a ParserInfo passed in the arguments. Once the view exists it shows
 * the cover and a loading view, then startVideoCapture finds a playable URL in one of three ways:
 * the already parsed URL, a regex over the downloaded page on a background thread, or a WebCapture
 * that loads the page in a web view. Each way ends in loadVideo, which stops the capture, hides
 * loading and starts the player.
 */
package com.velvono.ui.diamon

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.velvono.common.R
import com.velvono.data.info.ParserInfo
import com.velvono.data.spider.SpiderTools
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider
import com.velvono.glide.ImageLoader
import com.velvono.share.AppSettings
import com.velvono.share.WebCapture
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.view.LoadingView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class DiamondFragment:BaseFragment() {

    private lateinit var player: JZVideoPlayerStandard
    private var loadingView:LoadingView? = null
    private lateinit var containerView: ViewGroup

    private var parserInfo:ParserInfo = ParserInfo()
    private var capturePattern:String = ""
    private var captureIgnorePattern = ""
    private val webCapture = WebCapture()


    /**
     * Tears down the web capture once a URL is found, then sets the fullscreen and normal
     * orientations the player uses.
     */
    fun loadVideo(url: String) {
        webCapture.destory()
        loadingView?.hideLoading()
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        player.visibility = View.VISIBLE
        player.setUp(url,JZVideoPlayer.SCREEN_WINDOW_NORMAL,parserInfo.topicName)
        player.updateStartImage()
        // Passes a throwaway view carrying the thumb id to onClick, so the player treats it as a
        // tap on its thumbnail.
        player.onClick(View(context).apply { this.id = R.id.thumb })
    }


    override fun onBackPressedSupport(): Boolean {
        // The player gets the press first; only when it returns false does the fragment handle it.
        if (JZVideoPlayer.backPress()){
            return true
        }
        return super.onBackPressedSupport()
    }

    fun startVideoCapture() {
        if (parserInfo.parsedVideoUrl.isNotBlank()) {
            loadVideo(parserInfo.parsedVideoUrl)
            return
        }
        // Without a parsed URL, match the page against the video pattern, else capture it from a web view
        val capturePattern = SpiderTools.readVideoUrlPattern(parserInfo)
        if (capturePattern != null && capturePattern.isNotBlank()) {
            doAsync {
                val text = SpiderTools.load(parserInfo.topicUrl, true, AppSettings.defaultCharset())
                val videoUrlMatchResults = capturePattern.toRegex().findAll(text).toList()
                // With no match nothing is loaded and the loading view stays; the early return
                // below means web capture is not tried either.
                if (!videoUrlMatchResults.isEmpty()) {
                    uiThread {
                        // Only the first match's first group is used; a match without that group
                        // gives an empty URL.
                        val videoUrl = videoUrlMatchResults[0].groups[1]?.value?:""
                        loadVideo(videoUrl)
                    }
                }
            }
            return
        }
        // Last resort: attach a web view to the container, load the topic page, run a script that
        // clicks the play button, and filter URLs with IxiguaUrlFilter.
        webCapture.apply {
            attachTo(containerView)
            mUrl = parserInfo.topicUrl
            jsScript = (WebCapture.wrapScript("document.getElementsByClassName(\"vjs-control vjs-button vjs-play-btn\")[0].click()"))
            urlFilter = IxiguaUrlFilter
            listener = (object :WebCapture.CaptureListener {
                override fun onCapture(content: String) {
                    // Posted to the UI thread; if the fragment has no activity the URL is dropped.
                    activity?.runOnUiThread { loadVideo(content) }
                }

            })
            loadStartUrl()
        }
    }


    companion object {

        private const val ARG_PARSER:String = "arg_parser"

        fun newInstance(parserInfo:ParserInfo) : DiamondFragment {
            val args = Bundle()
            args.putSerializable(ARG_PARSER,parserInfo)
            return DiamondFragment().apply { this.arguments = args }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the argument set by newInstance; without it the cast throws.
        parserInfo = arguments?.getSerializable(ARG_PARSER) as ParserInfo
        capturePattern = SpiderTools.readVideoCapturePattern(parserInfo)
        captureIgnorePattern = SpiderTools.readVideoCaptureIgnore(parserInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_dp, container, false)
    }

    override fun onStop() {
        super.onStop()
        // Releases every player, not only this fragment's, and destroys the capture.
        JZVideoPlayer.releaseAllVideos()
        webCapture.destory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player = view.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)!!
        // Stays hidden until loadVideo has a URL.
        player.visibility = View.GONE
        containerView = view.findViewById<ViewGroup>(R.id.contain_diamond)!!
        // The enlarged cover is written back into parserInfo and shown on the player thumbnail and
        // the optional video_cover image.
        val cover = ToutiaoAuthorSpider.toLargeCover(parserInfo.cover)
        parserInfo.cover = cover
        ImageLoader.load(cover,player.thumbImageView)
        loadingView = LoadingView.findLoadingView(view)
        view.findViewById<ImageView>(R.id.video_cover)?.let {
            ImageLoader.load(cover,it)
            loadingView?.addBindingView(it)
            loadingView?.forbidTouch()
        }
        loadingView?.showLoading()
        // Runs last because it needs player and containerView assigned above.
        startVideoCapture()
    }
}
