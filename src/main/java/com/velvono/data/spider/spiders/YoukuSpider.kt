/*
 * Builds request URLs for the Youku open API and turns the JSON video lists they return into
 * MediaInfo roles. Both URL templates are built once, when the file's properties are first
 * initialised, and keep placeholders in square brackets that callers must replace. featchVideo
 * loads the "videos" array of a URL and maps each JSON object through createVideoInfo.
 */
package com.velvono.data.spider.spiders

import com.alibaba.fastjson.JSONObject
import com.velvono.MandiApp
import com.velvono.share.TimeFormatter
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.data.spider.SpiderTools

var API_USER_VIDEO = "https://openapi.youku.com/v2/videos/by_user.json" +
        "?client_id=${MandiApp.youkuClientId()}&user_id=[user_id]"

var API_SEARCH = "https://openapi.youku.com/v2/searches/video/by_keyword.json" +
        "?client_id=${MandiApp.youkuClientId()}&keyword=[key]"

/**
 * Only TIME adds an ordering parameter; every other sort type yields an empty suffix, so the URL
 * is left unchanged.
 */
fun getSortParams(sortType: ParamsHelper.SORT_TYPE) = when (sortType) {
    ParamsHelper.SORT_TYPE.TIME -> "&orderby=published"
    else -> ""
}


/**
 * Missing string fields become empty strings rather than null; url stores the bare video id, not
 * an address.
 */
fun createVideoInfo(vInfo: JSONObject): IRole {
    return MediaInfo().apply {
        type = IRole.TYPE.VIDEO
        replyCount = vInfo.getString("comment_count") ?: ""
        name = vInfo.getString("title") ?: ""
        content = vInfo.getString("desc") ?: ""
        time = vInfo.getString("published") ?: ""
        parserType = SpiderTools.PARSER.YOUKU
        cover = SpiderTools.optOneOf(vInfo, "", "thumbnail", "thumbnail_v2")
        coverBig = SpiderTools.optOneOf(vInfo, "", "bigThumbnail", "bigThumbnail_v2")
        url = vInfo.getString("id") ?: ""
        praiseCount = vInfo.getString("up_count") ?: ""
        duration = TimeFormatter.instance
                .formatDuration(
                        vInfo.getString("duration"), "", SpiderMandi.DURATION_YOUKU_PRE)
    }
}


/**
 * Entries that are not JSON objects are skipped, and a null load gives an empty list.
 */
fun featchVideo(targetApi: String): ArrayList<IRole> {
    val result: ArrayList<IRole> = ArrayList()
    SpiderTools.loadMediaInfos(targetApi, arrayListOf("videos"))?.forEach {
        if (it is JSONObject) {
            result.add(createVideoInfo(it))
        }
    }
    return result
}
