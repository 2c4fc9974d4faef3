/*
 * Fetches Toutiao items in two ways. search asks the media_hot JSON API once for an author id and
 * maps its hot articles to video or article entries. The load overloads instead drive a WebCapture
 * WebView to capture the profile's feed request URL, then page through that URL. mTargetUrl and
 * mMaxTime are the shared paging state, so load(uid, callback) must run first to set mTargetUrl.
 * setRefresh blanks mMaxTime, and the next load then drops the max_behot_time parameter.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.data.spider.SpiderTools
import com.velvono.share.JsonUtil
import com.velvono.share.WebCapture
import com.velvono.share.WebCapture.CaptureListener
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.zyyoona7.lib.g

/**
 * desc   : 头条博主搜索
 */
class ToutiaoAuthorSpider : ISpider {

    companion object {
        /**
         * The two sized patterns are replaced first, so "/list/126x82/" becomes "/large/" instead
         * of "/large/126x82/".
         */
        fun toLargeCover(url: String): String {
            return url.replace("/list/126x82/", "/large/").replace("/list/190x124/", "/large/").replace("/list/", "/large/")
        }
    }

    var mJsWebviewHelper = WebCapture()
    var mTargetUrl = "" //获取的用于轮询的Url
    /**
     * Paging cursor: it starts at "0", is overwritten from each response, and is blank after
     * setRefresh or when a response lacks next.max_behot_time.
     */
    var mMaxTime = "0"
    val TAG = "author_spider"

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // Single-shot: any page after the first returns an empty list.
        if (page > 0) return ArrayList<IRole>()
        val url = "https://www.toutiao.com/api/pc/media_hot/?media_id=" + keyWord
        var list = ArrayList<IRole>()
        val jsonArray = SpiderTools.loadMediaInfos(url, arrayListOf("data", "hot_articles"))
        jsonArray?.forEach { it ->
            if (it is JSONObject) {
                var mediaInfo = MediaInfo()
                var id = "" + (it.getString("item_id") ?: "")
                // has_video picks the host: true gives a 365yg "/i" URL, false a toutiao "/a" URL,
                // both built from item_id.
                if (it.getBooleanValue("has_video")) {
                    mediaInfo.type = IRole.TYPE.VIDEO
                    mediaInfo.url = "https://m.365yg.com/i" + id + "/"
                } else {
                    mediaInfo.type = IRole.TYPE.ARTICLE
                    mediaInfo.url = "https://www.toutiao.com/a" + id + "/"
                }
                mediaInfo.cover = SpiderTools.formatUrl(it.getString("image_url") ?: "")
                mediaInfo.coverBig = toLargeCover(mediaInfo.cover)
                // The suffix is appended even when video_duration_str is missing.
                mediaInfo.duration = (it.getString("video_duration_str") ?: "") + SpiderMandi.DURATION_TOUTIAO_PRE
                mediaInfo.name = it.getString("title") ?: ""
                mediaInfo.time = it.getString("publish_time") ?: ""
                mediaInfo.parserType = SpiderTools.PARSER.TOUTIAO
                list.add(mediaInfo)
            }
        }
        return list
    }

    /**
     * 加载更多头条
     */
    fun load(callback: (result: ArrayList<IRole>) -> Unit) {
        // With mMaxTime "123", "max_behot_time=" becomes "max_behot_time=123". When mMaxTime is
        // blank, the parameter and its "&" are removed.
        var url = mTargetUrl.replace("max_behot_time=", "max_behot_time=$mMaxTime")
        if (mMaxTime.isBlank()) {
            url = url.replace("&max_behot_time=", "")
        }
        // The jsonp callback name is replaced by the current time in milliseconds, so each request
        // uses a distinct name.
        mJsWebviewHelper.requestUrl(url.replace("callback=jsonp2", "callback=" + System.currentTimeMillis().toString()))
        { result ->
            // 去掉 jsonp 回调包裹，只保留 JSON 部分
            var jsonStart = result.indexOf("{")
            var jsonEnd = result.lastIndexOf("}")
            // The wrapper is stripped by keeping text from the first "{" to the last "}", so
            // "cb({...})" yields "{...}". If "{" is at index 0 or there is no such pair, the text
            // passes through unchanged.
            var json = if (jsonStart in 1..(jsonEnd - 1)) {
                result.substring(jsonStart, jsonEnd + 1)
            } else result
            parseJson(json, callback)
        }
    }

    /**
     * 初次加载头条
     */
    fun load(uid: String, callback: (result: ArrayList<IRole>) -> Unit) {
        mJsWebviewHelper.mUrl = "http://m.toutiao.com/profile/$uid/"
        mJsWebviewHelper.jsScript = "javascript:document.getElementsByClassName(\"nav-item\")[2].click()"
        // On the first call, the WebView loads the profile and the script clicks the third
        // nav-item. The first request URL containing max_behot_time goes to the listener, which
        // stores it and loads on the UI thread. Later calls reuse the stored URL.
        if (mTargetUrl.isBlank()) {
            mJsWebviewHelper.urlFilter = { url -> url.contains("max_behot_time") }
            mJsWebviewHelper.listener = object : CaptureListener {
                override fun onCapture(content: String) {
                    FragmentNavigator.postToUi {
                        mTargetUrl = content
                        load(callback)
                    }
                }
            }
            mJsWebviewHelper.loadStartUrl()
            return
        }
        load(callback)
    }

    fun parseJson(json: String, callback: (result: ArrayList<IRole>) -> Unit) {
        val arr = ArrayList<IRole>()
        JsonUtil.getJsonByKeys(json)?.let {
            // A response without next leaves mMaxTime blank, so the following load omits the
            // parameter.
            mMaxTime = it.getJSONObject("next")?.getString("max_behot_time") ?: ""
            JsonUtil.getArrayOrEmpty(it, "data").forEach {
                if (it is JSONObject) {
                    arr.add(MediaInfo().apply {
                        replyCount = it.getString("comment_count")
                        praiseCount = it.getString("digg_count")
                        name = it.getString("abstract")
                        parserType = SpiderTools.PARSER.TOUTIAO
                        time = it.getString("datetime")
                        duration = it.getString("video_duration_str")
                        cover = it.getString("middle_image")
                        url = "https://m.365yg.com/i" + it.getString("str_group_id") + "/"
                    })
                }
            }
        }
        g.G("requestUlr = result " + arr.size, TAG)
        // The callback always runs, receiving an empty list when getJsonByKeys returns null.
        callback(arr)
    }

    fun setRefresh() {
        mMaxTime = ""
    }
}
