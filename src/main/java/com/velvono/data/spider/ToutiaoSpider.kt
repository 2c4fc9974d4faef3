/*
 * This turns one page of Toutiao search results into media rows. It builds the search API url for
 * the page and reads the "data" array through SpiderTools.loadMediaInfos. Each entry with a title
 * becomes a MediaInfo of type VIDEO or ARTICLE, with covers, duration, time and comment count
 * filled in. Rows whose name SpiderTools.ignore rejects are dropped before the list is returned.
 */
package com.velvono.data.spider

import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider
import java.net.URLEncoder

/**
 * 头条搜索爬单: 20 results a page from the site's search API; the API has no sort order.
 */
class ToutiaoSpider : ISpider {

    override fun search(page: Int, keyWord: String, sortType: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // The offset counts results rather than pages, so pages start at 0: page 2 gives offset 40
        // with count 20.
        val api = "https://www.toutiao.com/search_content/?offset=${page * 20}&format=json" +
                "&keyword=${URLEncoder.encode(keyWord)}&autoload=true&count=20&cur_tab=1"
        val list = ArrayList<IRole>()
        SpiderTools.loadMediaInfos(api, arrayListOf("data")).forEach {
            // Entries without a title are user cards or ads, not articles.
            if (it is JSONObject && !it.getString("title").isNullOrBlank()) {
                // item_id is preferred, with group_id as the fallback; with neither, the url is
                // built with an empty id.
                val id = it.getString("item_id") ?: it.getString("group_id") ?: ""
                val media = MediaInfo()
                // Videos and articles open under different hosts, as in ToutiaoAuthorSpider.
                if (it.getBooleanValue("has_video")) {
                    media.type = IRole.TYPE.VIDEO
                    media.url = "https://m.365yg.com/i$id/"
                } else {
                    media.type = IRole.TYPE.ARTICLE
                    media.url = "https://www.toutiao.com/a$id/"
                }
                media.cover = SpiderTools.formatUrl(it.getString("image_url") ?: "")
                // The big cover is derived from the small one by ToutiaoAuthorSpider's rule.
                media.coverBig = ToutiaoAuthorSpider.toLargeCover(media.cover)
                // The duration suffix is appended even when the entry has no duration string.
                media.duration = (it.getString("video_duration_str") ?: "") + SpiderMandi.DURATION_TOUTIAO_PRE
                media.name = it.getString("title") ?: ""
                media.time = it.getString("datetime") ?: ""
                media.replyCount = it.getString("comment_count") ?: ""
                media.parserType = SpiderTools.PARSER.TOUTIAO
                if (!SpiderTools.ignore(media.name)) list.add(media)
            }
        }
        return list
    }
}
