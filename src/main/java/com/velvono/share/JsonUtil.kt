package com.velvono.share

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * Null-safe fastjson reads: a missing key or bad text gives an empty value (or null where named).
 */
object JsonUtil {

    /**
     * Values that are not strings come back as their text form.
     */
    fun getStringOrEmpty(json: JSONObject?, key: String): String = json?.getString(key) ?: ""

    fun getArrayOrEmpty(json: JSONObject?, key: String): JSONArray =
            (json?.get(key) as? JSONArray) ?: JSONArray()

    fun getObjectOrEmpty(json: JSONObject?, key: String): JSONObject =
            (json?.get(key) as? JSONObject) ?: JSONObject()

    /** The JSON object in text, or null when text is not one. */
    fun getJsonByKeys(text: String?): JSONObject? {
        if (text.isNullOrBlank()) return null
        return try {
            // A top-level array or a plain value is not a JSONObject, so it also gives null.
            JSON.parse(text) as? JSONObject
        } catch (e: Exception) {
            null
        }
    }

    fun obj(text: String?): JSONObject = getJsonByKeys(text) ?: JSONObject()

    fun parseArrayOrEmpty(text: String?): JSONArray {
        if (text.isNullOrBlank()) return JSONArray()
        return try {
            // Object text gives an empty array, not an exception.
            JSON.parse(text) as? JSONArray ?: JSONArray()
        } catch (e: Exception) {
            JSONArray()
        }
    }

    /** Like getJsonByKeys, but a top-level array comes back wrapped as {"items": [...]}. */
    fun parseJsonObjectOrWrap(text: String?): JSONObject? {
        getJsonByKeys(text)?.let { return it }
        val array = parseArrayOrEmpty(text)
        // An empty array counts as not found: "[]" gives null.
        if (array.isEmpty()) return null
        return JSONObject().fluentPut("items", array)
    }

    /** The array at keys in the object of text, e.g. ["data", "list"] reads data.list. */
    fun getArrayByKeyPath(text: String?, keys: ArrayList<String>): JSONArray {
        var json = getJsonByKeys(text)
        for (key in keys.dropLast(1)) {
            // A missing step, or one that is not an object, makes json null, and the result an
            // empty array.
            json = json?.get(key) as? JSONObject
        }
        return getArrayOrEmpty(json, keys.lastOrNull() ?: "")
    }
}
