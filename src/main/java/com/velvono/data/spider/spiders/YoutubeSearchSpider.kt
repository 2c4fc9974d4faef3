/*
 * This searches YouTube by fetching the desktop results page and pulling each video out of the
 * HTML with one regex. The regex groups fill a MediaInfo of type VIDEO. The page index is
 * zero-based here and one-based in the url. The sort type adds an sp parameter for time or hot
 * order and nothing for the default. Line breaks are stripped from the HTML before matching, so
 * one match can span what were separate lines.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.share.AppSettings
import com.velvono.share.TextHelper
import java.net.URLEncoder

/**
 * YouTube视频搜索爬单: reads the desktop result page, one page of results per pageIndex.
 */
class YoutubeSearchSpider : ISpider {

    /**
     * The when covers every SORT_TYPE as an expression, so a new sort type must add a branch here.
     */
    fun getSortParams(sortType: ParamsHelper.SORT_TYPE) = when (sortType) {
        ParamsHelper.SORT_TYPE.DEFAULT -> ""
        ParamsHelper.SORT_TYPE.TIME -> "&sp=CAI%253D"
        ParamsHelper.SORT_TYPE.HOT -> "&sp=CAM%253D"
    }

    override fun search(page: Int, keyWord: String, sortType: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // Page 0 requests page=1, page 1 requests page=2.
        val url = "https://www.youtube.com/results?search_query=${URLEncoder.encode(keyWord)}&page=${page + 1}" + getSortParams(sortType)
        // The regex groups are: 1 video id, 2 duration text, 3 title and 4 publish time.
        return SpiderTools.loadMediaInfos(url,
                "data-context-item-id=\"(.*?)\".*?video-time.*?>(.*?)<.*?<a href=\"/watch\\?v=.*?title=\"(.*?)\".*?<li>(.*?)<",
                AppSettings.defaultCharset(),
                { media, items ->
                    val id = items[1]?.value ?: ""
                    media.type = IRole.TYPE.VIDEO
                    // Rows open the mobile watch page, and both covers come from the video id:
                    // mqdefault for the small one, hqdefault for the big one.
                    media.url = "https://m.youtube.com/watch?v=$id"
                    media.duration = items[2]?.value ?: ""
                    media.name = items[3]?.value ?: ""
                    media.time = items[4]?.value ?: ""
                    media.cover = "https://i.ytimg.com/vi/$id/mqdefault.jpg"
                    media.coverBig = "https://i.ytimg.com/vi/$id/hqdefault.jpg"
                },
                htmlformat = { TextHelper.instance.stripLineBreaks(it) },
                pcMode = true)
    }
}
