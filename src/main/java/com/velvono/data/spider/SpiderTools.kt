/*
 * Reads per-parser settings, loads pages and turns them into media item lists, and filters the
 * results. Settings come from the GlobeSetting.ALL_Parser JSON, looked up first by the parser's
 * key and then by setting name. Each lookup returns "" when either level is missing. The two
 * loadMediaInfos overloads share one pattern: they read the cached page first and reload without
 * the cache only when nothing was extracted.
 */
package com.velvono.data.spider

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.IRole
import com.velvono.share.AppSettings
import com.velvono.share.JsonUtil
import com.velvono.share.TimeFormatter
import com.zyyoona7.lib.c

object SpiderTools {

    /**
     * Each constant's key string is the object name that readValue looks up inside the parser
     * settings.
     */
    enum class PARSER(var key: String) {
        TOUTIAO("tt"),
        YOUKU("youku"),
        DOUBAN("douban"),
        BILIBILI("bilibili"),
        FENG("feng"),
        MINI("mini"),
        MOBA1634399("moba1634933"),
        MOBA163("moba163"),
        HY163MAP("hy163map"),
        SHOUGONGKE("shougongke")
    }

    /**
     * Reads the same setting as readValue: the entry named name inside the object keyed by the
     * parser's key, or "" when either level is absent.
     */
    private fun readArray(info: ParserInfo, name: String): String {
        return JsonUtil.getStringOrEmpty(
            JsonUtil.getObjectOrEmpty(GlobeSetting.ALL_Parser.value(), info.parserType.key), name)
    }

    /**
     * All read* and include* helpers go through this two-level lookup, so a missing parser or
     * setting gives "" rather than null.
     */
    private fun readValue(info: ParserInfo, name: String): String {
        return JsonUtil.getStringOrEmpty(
            JsonUtil.getObjectOrEmpty(GlobeSetting.ALL_Parser.value(), info.parserType.key), name)
    }

    fun formatUrl(url: String): String {
        return if (url.indexOf("//") == 0) {
            url.replaceFirst("//", "http://")
        } else {
            url
        }
    }

    /**
     * Any one of the listed substrings is enough to reject a name; this is the default ignore
     * predicate of the regex loadMediaInfos.
     */
    fun ignore(inString: String): Boolean {
        return inString.contains("下载") ||
                inString.contains("礼包") ||
                inString.contains("分享") ||
                inString.contains("邀请") ||
                inString.contains("奖励")
    }

    fun ignoreBilibili(inString: String): Boolean {
        return inString.contains("垃圾") ||
                inString.contains("盗版") ||
                inString.contains("抄袭")
    }

    /**
     * This is a substring test, so "begin,end" makes both includeBegin and includeEnd true, and an
     * unset value makes both false.
     */
    fun includeBegin(parserInfo: ParserInfo): Boolean {
        return readValue(parserInfo, "include").contains("begin")
    }

    fun includeEnd(parserInfo: ParserInfo): Boolean {
        return readValue(parserInfo, "include").contains("end")
    }

    fun load(url: String, useCache: Boolean = false, charSet: String = AppSettings.defaultCharset()): String {
        return AppSettings.loadPage(url, useCache, charSet)
    }

    /**
     * This matches load except that it passes true as the fourth loadPage argument.
     */
    fun loadInPCMode(url: String, useCache: Boolean = false, charSet: String = AppSettings.defaultCharset()): String {
        return AppSettings.loadPage(url, useCache, charSet, true)
    }

    /**
     * With an empty arrayKeyMaps the whole body is parsed as an array; otherwise the array is
     * taken from the given key path.
     */
    fun loadMediaInfos(
        request: String,
        arrayKeyMaps: ArrayList<String>,
        charSet: String = AppSettings.defaultCharset(),
        pcMode: Boolean = false
    ): JSONArray {
        val loader: (Boolean) -> JSONArray = { it: Boolean ->
            val body = AppSettings.loadPage(request, it, charSet, pcMode, TimeFormatter.instance.todayDate())
            if (arrayKeyMaps.size == 0) JsonUtil.parseArrayOrEmpty(body) else JsonUtil.getArrayByKeyPath(body, arrayKeyMaps)
        }
        // The cached read comes first; a result that is truly empty still costs a second, uncached
        // load.
        var array = loader(true)
        if (array.size == 0) {
            array = loader(false)
        }

        c("$request\nload media info by json\nresultCount=${array.size} ")
        return array
    }

    /**
     * Each match fills a fresh MediaInfo through init. Names are de-duplicated before the ignore
     * check, so an ignored name still blocks later items with the same name.
     */
    fun loadMediaInfos(
        url: String,
        pn: String,
        charset: String,
        init: (MediaInfo, MatchGroupCollection) -> Unit,
        ignore: (IRole) -> Boolean = { ignore(it.name) },
        htmlformat: (String) -> String = { it },
        pcMode: Boolean = false
    ): ArrayList<IRole> {
        // A blank or non-http address returns an empty list without loading anything.
        if (url.isNullOrBlank() || !url.startsWith("http"))
            return arrayListOf()

        // The set is shared by both loader passes. If the cached pass found only names it then
        // dropped, the uncached retry skips those names and adds only new ones.
        val allTitles = HashSet<String>()
        val loader: (Boolean) -> ArrayList<IRole> =
            { it ->
                val result = ArrayList<IRole>()
                val html = htmlformat(AppSettings.loadPage(url, it, charset, pcMode, TimeFormatter.instance.todayDate()))
                Regex(pn).findAll(html).forEach {
                    val mediaInfo = MediaInfo().apply { init(this, it.groups) }
                    if (!allTitles.contains(mediaInfo.name)) {
                        allTitles.add(mediaInfo.name)
                        if (!ignore(mediaInfo))
                            result.add(mediaInfo)
                    }
                }
                result
            }
        var list = loader(true)
        if (list.size == 0) {
            list = loader(false)
        }
        c("$url\nload media info by regex\nresultCount=${list.size} ")
        return list
    }

    /**
     * Key order is kept. With an empty valid every key is included, so missing keys add ""
     * entries: keys a and b with only a="x" give ["x", ""].
     */
    fun optAllOf(json: JSONObject, valid: String, vararg keys: String): ArrayList<String> {
        val result = ArrayList<String>()
        keys.forEach { it ->
            val opt = JsonUtil.getStringOrEmpty(json, it)
            if (valid.isEmpty() || opt.contains(valid)) {
                result.add(opt)
            }
        }
        return result
    }

    /**
     * Later keys overwrite earlier ones, so the last non-blank match wins: a="x" and b="y" return
     * "y".
     */
    fun optOneOf(json: JSONObject, valid: String, vararg keys: String): String {
        var result = ""
        keys.forEach { it ->
            val opt = JsonUtil.getStringOrEmpty(json, it)
            if (opt.isNotBlank() && (valid.isEmpty() || opt.contains(valid))) {
                result = opt
            }
        }
        return result
    }

    /**
     * Each read* accessor returns the raw setting string, or "" when it is not configured.
     */
    fun readBegin(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "begin")
    }

    fun readCharSet(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "charset")
    }

    fun readEnd(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "end")
    }

    fun readImgOnlyFlag(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "show_img_only")
    }

    fun readReplace(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "replace")
    }

    fun readRequest(parserInfo: ParserInfo, page: String, keyword: String): String {
        return readValue(parserInfo, "request")
            .replace("@page@", page)
            .replace("@keyword@", keyword)
    }

    fun readVideoCaptureIgnore(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "video_capture_ignore")
    }

    fun readVideoCapturePattern(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "video_capture_pattern")
    }

    fun readVideoUrlPattern(parserInfo: ParserInfo): String {
        return readValue(parserInfo, "video_url_pattern")
    }
}
