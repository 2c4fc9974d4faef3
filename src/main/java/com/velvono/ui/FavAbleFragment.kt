/*
 * Shows one ParserInfo from the arguments as a swipe-back page. The page holds a ViewPagerFragment
 * whose first page is a WebViewFragment and whose other pages are CommentHotFragments, with a
 * toolbar button that toggles the favourite. onViewCreated reads the parser, sets videoMode when
 * its type is VIDEO, and then calls bindParser. In video mode a fragment from SpiderMandi fills a
 * separate container, gets the first say on back presses, and on Google builds an interstitial ad
 * is shown. newInstance builds the bundle, and the whole bundle is handed on to the pager.
 */
package com.velvono.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.FavoriteMgr
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderMandi
import com.velvono.share.ShareUtils
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentHotFragment
import com.velvono.ui.fragment.news.WebViewFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import com.zyyoona7.lib.g

class FavAbleFragment : BaseFragment() {

    /**
     * Fixed in onViewCreated before bindParser reads it.
     */
    var videoMode = false
        private set

    /**
     * Stays null outside video mode, so back presses then go straight to super.
     */
    private var videoFragment: BaseFragment? = null

    fun bindParser(parser: ParserInfo) {
        // When a ViewPagerFragment is already present, only pageFactory is assigned again; the
        // video fragment, the arguments and the toolbar configurator are left as they are.
        var mainFragment = findFragment(ViewPagerFragment::class.java)
        if (mainFragment == null) {
            if (videoMode) {
                view?.findViewById<View>(R.id.fl_video_container)?.visibility = View.VISIBLE
                videoFragment = SpiderMandi.createVideoFragment(parser)
                loadRootFragment(R.id.fl_video_container, videoFragment, false, false)
                // In video mode the pager is built with toolbar padding turned off.
                mainFragment = ViewPagerFragment().apply {
                    toolbarPaddingEnabled = false
                }
            } else {
                mainFragment = ViewPagerFragment()
            }
            // The pager shares this bundle, so it receives the titles list and the topic key set
            // by newInstance.
            mainFragment.arguments = arguments
            loadRootFragment(R.id.fl_container, mainFragment)
            // The toolbar icon starts from the current favourite state. Each click on the right
            // toggles the favourite through FavoriteMgr and redraws the icon from the new state.
            mainFragment.mainToolbarConfigurator = {
                val toolbarDelegate = ToolbarDelegate()
                val toolbar = view!!.findViewById<CoordinatorTabLayout>(R.id.coordinatortablayout)!!.mToolbar
                toolbarDelegate.bind(toolbar).initBackAbleToolbar(mainFragment, FavoriteMgr.INSTANCE.getFavoritedDrawableID(parser))
                toolbarDelegate.onClickRight = {
                    FavoriteMgr.INSTANCE.onClickFav(parser)
                    toolbarDelegate.mBar?.mRight?.init(FavoriteMgr.INSTANCE.getFavoritedDrawableID(parser))
                }
            }
        }
        mainFragment.pageFactory = { position: Int ->
            if (position == 0) {
                // An absent topic key falls back to a blank string.
                val readerKey = arguments?.getString(WebViewFragment.ARG_TOPIC_KEY) ?: ""
                WebViewFragment.newInstance(parser, readerKey)
            } else
                CommentHotFragment.newInstance(parser.topicKey, parser.topicName, parser.topicUrl)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // Back is consumed here only when the video fragment reports that it handled it; otherwise
        // the normal handling runs.
        videoFragment?.takeIf { it.onBackPressedSupport() }?.let {
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return attachToSwipeBack(inflater.inflate(R.layout.activity_fav_able, container, false))
    }

    override fun onPause() {
        super.onPause()
        g.c("ftest! FavAbleFragment onPause")
    }

    override fun onResume() {
        super.onResume()
        g.c("ftest! FavAbleFragment onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance always stores the parser; without it this non-null cast throws.
        val parser = arguments?.getSerializable(ARG_KEY) as ParserInfo
        videoMode = parser.type == IRole.TYPE.VIDEO
        bindParser(parser)

        if (videoMode && ShareUtils.isGoogleVersion()) {
            AdMgr.showInterstitial(_mActivity)
        }
    }

    companion object {

        val ARG_KEY = "arg_parser"

        fun newInstance(parserInfo: ParserInfo, topicKey: String = ""): FavAbleFragment {

            val args = Bundle()
            args.putSerializable(ARG_KEY, parserInfo)
            // The titles list holds a single entry, the comment_new string.
            args.putStringArrayList(ViewPagerFragment.titlesKey, arrayListOf(Res.str(R.string.comment_new)))
            // The default blank topic key is what pageFactory passes to WebViewFragment.
            args.putString(WebViewFragment.ARG_TOPIC_KEY, topicKey)
            val fragment = FavAbleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
