/*
 * Loads a named JSON configuration into memory and refreshes it from a remote URL in the
 * background. It tries a local string cache first and a bundled asset file second. value()
 * triggers the first load and the update. updateBookCache downloads with a version query, stores
 * the raw text in the cache, parses it, then calls mOnSucceed on the UI thread. With no URL, no
 * version or an empty download, resetUMValue reloads from cache or asset after a delay. When
 * mEncoded is set, content is Base64-decoded and gunzipped before every parse.
 */
package com.velvono.data.info

import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.Umeng
import com.velvono.data.spider.SpiderTools
import com.velvono.share.GzipCodec
import com.velvono.share.JsonUtil
import com.velvono.share.LogTags
import com.velvono.share.StringCache
import com.velvono.share.TimeFormatter
import com.zyyoona7.lib.b_2
import com.zyyoona7.lib.g
import org.jetbrains.anko.async
import org.jetbrains.anko.uiThread
import java.io.Serializable

/**
 * The asset path is mDir + mKey + ".json"; for example, key "app_publish" with the default dir
 * gives "config/app_publish.json".
 */
class Reader @JvmOverloads constructor(var mKey: String, var mUrl: String = "", var mDir: String = "config/") : Serializable{
    var mEncoded = false
    private var mValue: JSONObject? = null
    private fun readAsset() : String {
        val file = mDir + mKey + ".json"
        // The asset text and the key go through Umeng.value, and its result is returned.
        return Umeng.value(mKey, GlobeSetting.readAssets(file))
    }
    /**
     * A null or empty cache entry falls back to the asset.
     */
    private fun readCached(key: String) : String {
        val scache = StringCache(key)
        val value = scache.read("")
        if (!value.isNullOrEmpty()) return value
        return readAsset()
    }

    /**
     * Runs off the UI thread; the 3000 ms sleep delays the reload, so callers of value() meanwhile
     * see the old value.
     */
    internal fun resetUMValue() {
        async {
            val umValue = readCached(mKey)
            g.F("resetUMValue start $mKey $umValue", LogTags.instance.getBaseTag())
            Thread.sleep(3000)
            resetValue(umValue)
            g.F("resetUMValue end $mKey", LogTags.instance.getBaseTag())
        }
    }

    internal fun resetValue(value: String) {
        var leanCache = value
        if (mEncoded) leanCache = GzipCodec.decompressFromBase64(leanCache)
        var jsonObj : JSONObject? = JsonUtil.parseJsonObjectOrWrap(leanCache)
        // On a parse failure the cache entry is deleted, so readCached falls back to the asset for
        // the second attempt.
        if (null == jsonObj) {//cache json json error -> assert json
            g.I("json valid fail !!! key = $mKey value = $leanCache", LogTags.instance.getCfgTag())
            StringCache(mKey).delete()
            leanCache = readCached(mKey)
            if (mEncoded) leanCache = GzipCodec.decompressFromBase64(leanCache)
            jsonObj = JsonUtil.getJsonByKeys(leanCache)
            if (null == jsonObj) {//assert json json error
                g.I("assert cached error key = $mKey value = $leanCache", LogTags.instance.getCfgTag())
                // If both sources fail, mValue is left as it was, possibly null.
                return
            }
        }
        mValue = jsonObj
    }
    fun forceSetValue(inValue: String) {
        resetValue(inValue)
    }
    /**
     * Applied on every value() call; the default returns its input unchanged.
     */
    var reformatValue : (JSONObject)->JSONObject = { it }
    var mOnSucceed : (Reader)->Unit = {}
    var mUpdatePolityType = UpdatePolity.PerDay
    var mVersion = ""

    fun hasItems(): Boolean {
        val items = JsonUtil.getArrayOrEmpty(value(), "items")
        return items.size > 0
    }

    enum class UpdatePolity {
        InTime, // url version is the current time
        PerDay, // url version is today's date
        Version // url version is mVersion
    }

    fun updateBookCache() {
        //check url
        if (mUrl.isEmpty()) {
            g.F("key = $mKey url is null no update", LogTags.instance.getCfgTag())
            resetUMValue()
            return
        }
        //check version
        if (mVersion.isEmpty() && mUpdatePolityType == UpdatePolity.Version) {
            g.F("key = $mKey version is null no update", LogTags.instance.getCfgTag())
            resetUMValue()
            return
        }
        async {
            // The chosen string only busts caches through the query parameter.
            val urlVersion = when(mUpdatePolityType) {
                UpdatePolity.InTime -> b_2.pn().toString()
                UpdatePolity.PerDay -> TimeFormatter.instance.todayDate()
                UpdatePolity.Version -> mVersion
            }

            // Example: mUrl ".../a.json" with policy Version and mVersion "3" gives
            // ".../a.json?v=3".
            val finalUrl = "$mUrl?v=$urlVersion";

            val content = SpiderTools.load(finalUrl, true)
            g.F("key = $mKey update url = $finalUrl", LogTags.instance.getCfgTag())
            if (content.isNullOrEmpty()) {
                g.F("key = $mKey content is null no update", LogTags.instance.getCfgTag())
                resetUMValue()
                return@async
            }
            // Written before parsing; if the content fails to parse, resetValue deletes this entry
            // again.
            StringCache(mKey).write(content)
            resetValue(content)
            // Runs even when parsing failed, since resetValue returns without throwing.
            uiThread {
                mOnSucceed(this@Reader)
            }
            g.F("key = $mKey write 7niu.content=$content", LogTags.instance.getCfgTag())
        }
    }
    /**
     * The first call loads synchronously and starts a download. While both sources fail, mValue
     * stays null, so every call repeats the load and starts another download.
     */
    fun value(): JSONObject {
        if (null == mValue) {
            resetValue(readCached(mKey))
            updateBookCache()
            g.F("json value key = $mKey ", LogTags.instance.getCfgTag())
        }
        mValue?.let {
            return reformatValue(it)
        } ?: return reformatValue(JSONObject())
    }

}
