/*
 * Searches Bilibili videos and opens a chosen one in a WebCapture player. search builds the search
 * API address from page, keyword and sort order. featchVideo loads the "result" entries through
 * SpiderTools, maps each with createMediaInfo and filters them. playVideo either loads a detail
 * address taken from the "video_configure" value, or, on a background thread, scrapes the cid from
 * the video page, builds the player address, and sets the capture filter and listener. Only then
 * does it start the load on the UI thread.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONObject
import com.velvono.data.Umeng
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpiderVideo
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.data.spider.SpiderTools
import com.velvono.share.JsonUtil
import com.velvono.share.ShareUtils
import com.velvono.share.TextHelper
import com.velvono.share.WebCapture
import java.net.URLEncoder
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 哔哩哔哩视频站 爬虫
 */
class BilibiliSearchSpider : ISpiderVideo {

    /**
     * 排序参数
     * totalrank 综合排序
     * click 最多点击
     * pubdate 最新发布
     */
    fun getSortParams(sortType: ParamsHelper.SORT_TYPE): String {
        return when (sortType) {
            ParamsHelper.SORT_TYPE.DEFAULT -> "totalrank"
            ParamsHelper.SORT_TYPE.HOT -> "click"
            ParamsHelper.SORT_TYPE.TIME -> "pubdate"
        }
    }

    private fun createMediaInfo(jsonObject: JSONObject): MediaInfo {
        val mi = MediaInfo()
        mi.type = IRole.TYPE.VIDEO
        mi.parserType = SpiderTools.PARSER.BILIBILI
        val coverUrl = SpiderTools.formatUrl(jsonObject.getString("pic") ?: "")
        //封面尺寸插在原地址和后缀之间
        val lastPoint = coverUrl.lastIndexOf('.')
        // The whole address is kept and the size tag plus the extension are appended, so "x/a.jpg"
        // gives "x/a.jpg_160x100.jpg". With no dot past index 0, cover and coverBig stay unset.
        if (lastPoint > 0) {
            val suffix = coverUrl.substring(lastPoint)
            mi.cover = coverUrl + "_160x100" + suffix
            mi.coverBig = coverUrl + "_400x300" + coverUrl.substring(lastPoint)
        }
        // SpiderMandi.DURATION_BILIBILI_PRE is appended after the raw duration text, not put in
        // front of it.
        mi.duration = (jsonObject.getString("duration") ?: "") + SpiderMandi.DURATION_BILIBILI_PRE
        mi.url = jsonObject.getString("id") ?: ""
        mi.name = jsonObject.getString("title") ?: ""
        mi.time_long = jsonObject.getLong("pubdate")
        // pubdate is multiplied by 1000 before formatDate, so it is treated as seconds.
        mi.time = ShareUtils.formatDate(mi.time_long * 1000)
        //type不是video的结果标记为NONE，不加入列表
        val type = jsonObject.getString("type")
        // A missing type keeps VIDEO; only an explicit value other than "video" marks the entry
        // NONE, which featchVideo then drops.
        if (null != type && type != "video") {
            mi.type = IRole.TYPE.NONE
        }
        return mi
    }

    fun featchVideo(targetApi: String): ArrayList<IRole> {
        val list = ArrayList<IRole>()
        val medias = SpiderTools.loadMediaInfos(targetApi, arrayListOf("result"))
        for (jsonObject in medias) {
            if (jsonObject is JSONObject) {
                val mi = createMediaInfo(jsonObject)

                // Entries are kept only if they are VIDEO and ignoreBilibili does not reject their
                // title.
                if (mi.type == IRole.TYPE.VIDEO && !SpiderTools.ignoreBilibili(mi.name)) {
                    list.add(mi)
                }
            }
        }
        return list
    }

    /**
     * 在WebView中加载播放页
     */
    override fun playVideo(jsWebviewHelper: WebCapture, loaded: () -> Unit, params: String) {
        val aid = params
        val configValue = Umeng.value("video_configure", "")
        // When the config text contains the marker, "@aid@" in the configured address is replaced
        // by the aid. That page loads with no script, and the cid lookup is skipped.
        if (configValue.contains("bilibibli_error")) {
            val detailUrl = JsonUtil.obj(configValue).getString("bilibibli_video_detail_url")
            jsWebviewHelper.mUrl = detailUrl.replace("@aid@", aid)
            jsWebviewHelper.jsScript = ""
            jsWebviewHelper.loadStartUrl()
            return
        }

        doAsync {
            //先查出cid
            val content = SpiderTools.load("https://www.bilibili.com/video/av$aid", true)
            //"cid":58795854,
            val cid = TextHelper.instance.substringBetween(content, "\"cid\":", ",", false)
            // The cid is the text between "cid": and the next comma of the page. If it is not
            // found, the address gets an empty cid.
            val playUrl = "http://player.bilibili.com/player.html?cid=${cid ?: ""}&aid=$aid&page=1"
            jsWebviewHelper.desktopMode = false
            jsWebviewHelper.mUrl = playUrl

            val jsStartVideo = WebCapture.wrapScript("document.getElementsByClassName(\"player-icon icon-preview\")[0].click()")
            val jsCloseChat = WebCapture.wrapScript("document.getElementsByClassName(\"control-btn btn-comment\")[0].click()")
            // A capture fires only for requests to dataflow.biliapi.com.
            jsWebviewHelper.urlFilter = { url ->
                url.contains("dataflow.biliapi.com")
            }
            jsWebviewHelper.listener = object : WebCapture.CaptureListener {
                // On capture, the scripts click the preview icon and the comment button, then
                // fetchSource runs before the caller's loaded callback.
                override fun onCapture(url: String) {
                    jsWebviewHelper.mWebView?.loadUrl(jsStartVideo)
                    jsWebviewHelper.mWebView?.loadUrl(jsCloseChat)
                    jsWebviewHelper.fetchSource()
                    loaded()
                }
            }
            // The load runs on the UI thread, after the filter and listener are set, so the first
            // captured request already finds them.
            uiThread {
                jsWebviewHelper.loadStartUrl()
            }
        }
    }

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // The page is zero-based here, so the API gets page + 1.
        return featchVideo("https://search.bilibili.com/api/search?search_type=video&keyword=${URLEncoder.encode(keyWord)}&order=${getSortParams(sort)}&duration=0&page=${page + 1}&tids=0")
    }
}
