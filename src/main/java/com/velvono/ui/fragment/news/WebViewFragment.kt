/*
 * Shows one article as styled HTML inside a single list row. bindParserInfo builds a
 * WebViewElement from the ParserInfo argument and either uses its ready parsedHtml or, on a
 * background thread, downloads the page, crops it between begin and end flags, applies
 * replacements and prefixes the title. The element is stored on the presenter before startRefresh
 * runs. WebViewHolder then loads the formatted HTML into a lazily created ArticleWebView, and
 * links tapped in it open a new article page.
 */
package com.velvono.ui.fragment.news

import android.content.Context
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.alibaba.fastjson.JSONArray
import com.hj.hashratepool.fragment.ShareFragment
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.share.JsonUtil
import com.velvono.share.LogTags
import com.velvono.share.ShareHelper
import com.velvono.share.TextHelper
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.zyyoona7.lib.g
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class WebViewFragment : RoleFragment(), RoleContracts.RoleView {
    companion object {
        /**
         * A url containing this marker has it stripped in buildContent and is then loaded without
         * cache.
         */
        private val NO_CACHE_FLAG = "@no_cache"
        /**
         * Bundle key for the topic key; it is also the starting value of the topicKey field.
         */
        val ARG_TOPIC_KEY = "arg_topickey"

        /**
         * Headings are fixed at 16px while body size and colours come from Res. Only the exact
         * "<img " and "<IMG " spellings get max-width 100%, which keeps those images within the
         * row width.
         */
        fun formatHtml(htmlToFormat: String): String {
            return ("<style>h1{font-size:16px} h2{font-size:16px}  h3{font-size:16px} body {font-size:" + Res.fontMiddle() + "px; color:" + Res.colorHtml(
                    R.color.colorActive) + "; background:" + Res.colorHtml(R.color.colorPrimary) +
                    "; line-height:160%}</style><html><small>" + htmlToFormat + "</small><html/>")
                    .replace("<img ", "<img style=\"max-width: 100%;\" height=\"auto\" ")
                    .replace("<IMG ", "<img style=\"max-width: 100%;\" height=\"auto\" ")
        }

        fun newInstance(parserInfo: ParserInfo, topicKey: String): WebViewFragment {
            val bundle = Bundle().apply {
                // onActivityCreated reads this back with the same key and casts it to ParserInfo.
                putSerializable(FavAbleFragment.ARG_KEY, parserInfo)
                putString(ARG_TOPIC_KEY, topicKey)
            }
            return WebViewFragment().apply {
                arguments = bundle
            }
        }
    }

    override val presenter = WebViewPresenter()
    private var parserInfo = ParserInfo()
    /**
     * isShowBanner returns this, and nothing in this class changes it.
     */
    private var refreshable = true

    class WebViewHolder(view: View) : AbsViewHolder<WebViewElement>(view) {
        private var articleWebView: ArticleWebView? = null

        val shareHelper = ShareHelper()

        override fun bind(element: WebViewElement) {
            super.bind(element)
            // The web view is built once per holder, so parserType comes from the first bound
            // element. Later binds of a recycled holder only reload HTML.
            if (articleWebView == null) {
                articleWebView = ArticleWebView(itemView.context.applicationContext).apply {
                    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    mWebViewParser.apply {
                        parserType = element.parserType
                        type = IRole.TYPE.ARTICLE
                    }
                    layoutParams?.let {
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    init()
                }
                (itemView.findViewById<View>(R.id.container) as ViewGroup)?.let {
                    it.addView(articleWebView)
                }

                // The share row is wired only when a current fragment with an activity exists;
                // otherwise it stays unbound.
                FragmentNavigator.getCurrentFragment()?.activity?.let {
                    shareHelper.apply {
                        bindView(itemView.findViewById<View>(R.id.item_share_includer)!!, Res.str(R.string.hint_share_to))
                        attachActivity(it)
                        inflateBtns(12, true)
                        itemClickListener = { info: ResolveInfo ->
                            shareHelper.genearlUri()?.let {
                                FragmentNavigator.replace(ShareFragment.factory.createShareFragment(it, shareHelper.getShareUrl(), shareHelper.getShareTitle(), info))
                            }
                        }
                    }
                }
            }

            articleWebView?.let {
                // Runs on every bind. Both the base URL and the history URL are null.
                it.loadDataWithBaseURL(null, formatHtml(element.parsedHtml), "text/html", "utf-8", null)
            }
        }

        override fun onLoadAvater(url: String, imageView: ImageView) {}

        override fun onLoadImgs(url: String, imageView: ImageView) {}

        override fun destory() {
            releaseWebView()
            super.destory()
        }

        /**
         * The view is detached from its parent before being destroyed. articleWebView is cleared
         * so the next bind creates a fresh one.
         */
        fun releaseWebView() {
            articleWebView?.let {
                it.removeAllViews()
                (it.parent as ViewGroup).removeView(it)
                it.tag = null
                it.clearHistory()
                it.destroy()
                g.F("recycle webview", LogTags.instance.memoryTag)
            }
            articleWebView = null
        }
    }

    /**
     * Keeps the constant value until onActivityCreated overwrites it from the arguments.
     */
    private var topicKey: String = ARG_TOPIC_KEY

    override fun isShowBanner(): Boolean = refreshable

    /**
     * contentHtml holds the raw download and parsedHtml the cropped markup that is shown. When
     * imageEnabled is false, the presenter yields no rows.
     */
    class WebViewElement : SimpleRoleInfo(), IHtml {
        override var type: IRole.TYPE = IRole.TYPE.WEBVIEW
        override var url: String = ""
        override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.TOUTIAO

        var parsedHtml: String = ""

        var contentHtml: String = ""

        var imageEnabled = true
    }

    class ArticleWebView(context: Context) : WebView(context) {
        var mWebViewParser: ParserInfo = ParserInfo()

        fun init() {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    // Clicked links are opened as a new article page instead of inside this view
                    mWebViewParser.topicUrl = url ?: ""
                    FragmentNavigator.start(FavAbleFragment.newInstance(mWebViewParser))
                    // Returning true stops the WebView from navigating by itself.
                    return true
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Layout and holder are registered before bindParserInfo, which may call startRefresh at
        // once when parsedHtml is already present.
        mFactory.apply {
            registLayout(IRole.TYPE.WEBVIEW, R.layout.item_webview)
            registHolder(IRole.TYPE.WEBVIEW) { WebViewHolder(it) as AbsViewHolder<IRole> }
        }

        arguments?.let {
            parserInfo = it.getSerializable(FavAbleFragment.ARG_KEY) as ParserInfo
            presenter.apply {
                topicUrl = ""
                topicKey = parserInfo.topicKey
                topicName = parserInfo.topicName
            }

            bindParserInfo(parserInfo)

            // A missing or blank argument keeps the presenter values from parserInfo. A non-blank
            // one becomes both key and name, and the comment hint becomes, for example, "<comment
            // string> Rust: " for topic name Rust.
            topicKey = it.getString(ARG_TOPIC_KEY) ?: ""
            if (topicKey.isNotBlank()) {
                val prefix = Res.str(R.string.comment) + " " + parserInfo.topicName + ": "
                mCommentHelper.apply {
                    setHint(prefix)
                    setMsgId(prefix)
                }

                presenter.topicUrl = ""
                presenter.topicKey = topicKey
                presenter.topicName = topicKey
            }
        }
    }

    // Position of a matching flag in html from flagIndex on, or -1 when none matches
    fun findFlagIndex(html: String, array: JSONArray, cutFlag: Boolean, flagIndex: Int, findFirst: Boolean): Int {
        // With findFirst the largest offset among the labels wins, otherwise the smallest. For
        // example, in "ab<div>x<p>" with labels ["<p>","<div>"] and cutFlag true, the result is 8
        // with findFirst and 2 without. Each raw offset is compared with the stored result, which
        // may already include a label length.
        var resultIndex = -1
        for (j in 0 until array.size) {
            val beginLabel = array.getString(j)
            var offset = html.indexOf(beginLabel, flagIndex)

            val condition: Boolean
            if (findFirst) {
                condition = offset > resultIndex
            } else {
                condition = resultIndex == -1 || offset < resultIndex
            }

            if (offset >= 0 && condition) {
                // With cutFlag the position is the label start; without it, the position is just
                // past the label.
                offset = if (cutFlag) offset else offset + beginLabel.length

                resultIndex = offset
            }
        }

        return resultIndex
    }

    fun buildContent(element: WebViewElement): String {
        // Urls without "http" yield empty content and leave parsedHtml as it was.
        if (!element.url.contains("http")) {
            return ""
        }

        val cacheable = !element.url.contains(NO_CACHE_FLAG)
        val clearUrl = element.url.replace(NO_CACHE_FLAG, "")
        var content = SpiderTools.loadInPCMode(clearUrl, cacheable, SpiderTools.readCharSet(parserInfo))
        element.contentHtml = content

        val imageFlag = SpiderTools.readImgOnlyFlag(parserInfo)
        // An image-only page returns before cropping. parsedHtml stays blank, so the presenter
        // shows the imgs as big images instead.
        if (content.contains(imageFlag) && imageFlag.isNotBlank()) {
            return ""
        }

        val beginFlags = JsonUtil.parseArrayOrEmpty(SpiderTools.readBegin(parserInfo))
        val cutBegin = SpiderTools.includeBegin(parserInfo)
        // The begin search uses includeBegin as cutFlag, so an included begin label stays in the
        // text. The end search starts at beginIndex and uses the inverse of includeEnd, so with
        // includeEnd the end index lands past the label.
        val beginIndex = findFlagIndex(content, beginFlags, cutBegin, 0, true)
        if (beginIndex >= 0) {
            val endIndex = findFlagIndex(content, JsonUtil.parseArrayOrEmpty(SpiderTools.readEnd(parserInfo)),
                    !SpiderTools.includeEnd(parserInfo), beginIndex, false)
            // If either flag is not found, the whole page is kept.
            if (endIndex >= 0 && beginIndex <= endIndex) {
                content = content.substring(beginIndex, endIndex)
            }
        }

        content = TextHelper.instance.unescapeHtml(content)
        val replaces = JsonUtil.getJsonByKeys(SpiderTools.readReplace(parserInfo))
        // Each key of the replace map is swapped for its string value, in key order.
        replaces?.keys?.forEach {
            content = content.replace(it, JsonUtil.getStringOrEmpty(replaces, it))
        }

        // formatHtml sizes this h3 title at 16px.
        content = "<h3>" + element.name + "</h3>" + content

        element.apply {
            // parsedHtml is set only here, so the early returns above leave it unchanged.
            parsedHtml = content
        }

        return content
    }

    fun bindParserInfo(parserInfo: ParserInfo) {
        val element = WebViewElement().apply {
            name = parserInfo.topicName
            url = parserInfo.topicUrl
            imgs = parserInfo.imgs
            parsedHtml = parserInfo.parsedHtml
            parserType = parserInfo.parserType
            // Video entries disable images, so the presenter builds no rows for them.
            imageEnabled = parserInfo.type != IRole.TYPE.VIDEO
        }

        // Pre-parsed HTML skips the download. Otherwise buildContent runs off the main thread, and
        // presenter.element is set before startRefresh because buildRoles reads it.
        if (element.parsedHtml.isNotBlank()) {
            presenter.element = element

            startRefresh()
        } else {
            doAsync {
                buildContent(element)

                presenter.element = element

                uiThread {
                    startRefresh()
                }
            }
        }
    }
}
