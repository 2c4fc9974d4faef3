/*
 * Builds SpiderMandi.Params search descriptions, either from the remote config JSON in
 * GlobeSetting.CONFIGU_CONTENT or from caller arguments. A Params keeps three parallel lists of
 * spider names, spider params and sort types. addParams grows them together, so one index names
 * one engine entry across all three. Config objects supply an "engines" array of spider/key/sort
 * entries, plus "title" and "img" for the show name and cover. A missing config or key yields an
 * empty Params rather than null.
 */
package com.velvono.data.spider

import com.alibaba.fastjson.JSONObject
import com.velvono.share.JsonUtil
import com.velvono.data.GlobeSetting
import com.zyyoona7.lib.g

object ParamsHelper {
    val KEY_LEFT_NEWS = "left_news"
    val KEY_MAIN_VIDEO = "main_video_news"
    val KEY_MAIN_VIDEO_TITLE = "main_video_news_title"
    val KEY_DEFAULT_SEARCH = "default_search"

    /**
     * Read once, when the object is first used, so later config changes do not reach these two
     * values.
     */
    val MAIN_LOOP_NEWS = createParams("main_loop_news")
    val MAIN_MORE_NEWS = createParams("main_more_news")

    /**
     * Loads the default_search engines and then overwrites every entry's search key and sort; with
     * two configured engines, both search for searchKey.
     */
    fun createDefaultParams(searchKey: String,
                            sortType: SORT_TYPE = SORT_TYPE.DEFAULT): SpiderMandi.Params {
        var createParams = createParams(KEY_DEFAULT_SEARCH)
        setParamsProp(createParams, searchKey, sortType)
        return createParams
    }

    /**
     * An empty or null searchKey adds no engine, but mShowName is still set.
     */
    fun createParams(method: String, searchKey: String,
                     sortType: SORT_TYPE = SORT_TYPE.DEFAULT): SpiderMandi.Params {
        var params = SpiderMandi.Params()
        addParams(params, method, searchKey, sortType)
        params.mShowName = searchKey
        return params
    }

    fun createParamsByJsonKey(jsonKey : String): SpiderMandi.Params {
        return createParams(jsonKey)
    }


    private fun createParams(jsonKey: String): SpiderMandi.Params {
        // If the config or key is absent, an empty object is used, giving a Params with no engines
        // and an empty name and cover.
        var value = GlobeSetting.CONFIGU_CONTENT?.value()?.getJSONObject(jsonKey) ?: JSONObject()
        g.c("createParams ${jsonKey} = ${value.toJSONString()}")
        return createParams(value)
    }

    fun createParams(jsonObject : JSONObject): SpiderMandi.Params {
        var params = SpiderMandi.Params()
        var engines = jsonObject.getJSONArray("engines")
        if (engines != null) {
            for (engineObj in engines) {
                // Entries that are not JSON objects are skipped.
                if (engineObj is JSONObject) {
                    addParams(params, JsonUtil.getStringOrEmpty(engineObj, "spider"),
                            JsonUtil.getStringOrEmpty(engineObj, "key"),
                            getSortType(JsonUtil.getStringOrEmpty(engineObj, "sort")))
                }
            }
        }
        // Absent keys give null and become "".
        params.mShowName = jsonObject.getString("title") ?: ""
        params.mCover = jsonObject.getString("img") ?: ""
        logParams(params)
        return params
    }

    fun createParamsList(jsonKey: String): ArrayList<SpiderMandi.Params> {
        var paramList = ArrayList<SpiderMandi.Params>()
        var leftArray = GlobeSetting.CONFIGU_CONTENT?.value()?.getJSONArray(jsonKey)
        if (leftArray != null) {
            // Each object in the array becomes one Params, in array order.
            for (leftObj in leftArray) {
                if (leftObj is JSONObject) {
                    paramList.add(createParams(leftObj))
                }
            }
        }
        return paramList
    }

    fun getSortType(sort: String?): SORT_TYPE {
        for (sortType in SORT_TYPE.values()) {
            // Compares without case against the constant names: "Hot" gives HOT, while null or an
            // unknown value gives DEFAULT.
            if ((sort?:"").equals(sortType.name, true)) {
                return sortType
            }
        }
        return SORT_TYPE.DEFAULT
    }

    fun setParamsProp(params: SpiderMandi.Params, spiderParam: String?, sortType: SORT_TYPE?) {
        // Loops over the sort list's length and assumes the params list is at least that long; a
        // null argument leaves its list unchanged.
        for (index in 0 until params.mSortTypes.size) {
            sortType?.run { params.mSortTypes[index] = sortType }
            spiderParam?.run { params.mSpiderParams[index] = spiderParam }
        }
    }

    fun addParams(params: SpiderMandi.Params, spiderName: String, spiderParams: String?,
                  sortType: SORT_TYPE? = ParamsHelper.SORT_TYPE.DEFAULT) {
        // An entry with null or empty spider params is dropped whole, which keeps the three lists
        // the same length; a null sort becomes DEFAULT.
        if (spiderParams != null && spiderParams.length > 0) {
            params.mSpiderNames.add(spiderName)
            params.mSpiderParams.add(spiderParams)
            params.mSortTypes.add(sortType ?: SORT_TYPE.DEFAULT)
        }
    }

    enum class SORT_TYPE(type: String) {
        DEFAULT("default"),
        TIME("time"),
        HOT("hot")
    }


    fun logParams(p : SpiderMandi.Params) {
        var sp = ""
        // Writes one line per engine index, reading the three lists in step.
        for (index in 0 until p.mSpiderNames.size){
            sp+="spiderName=${p.mSpiderNames[index]} spiderParams=${p.mSpiderParams[index]} sortType=${p.mSortTypes[index]}\n"
        }
        g.c("log_param: showName=${p.mShowName} showComment=${p.mShowComment}\n${sp}")
    }

}
