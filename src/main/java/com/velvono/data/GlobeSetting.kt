package com.velvono.data

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.velvono.ad.base.AdMgr
import com.velvono.data.info.AdInfo
import com.velvono.data.info.ReaderFactory
import com.velvono.data.info.base.IRole
import com.velvono.share.BooleanSetting
import com.velvono.share.JsonUtil
import io.paperdb.Book
import io.paperdb.Paper

/**
 * App-wide settings: the config readers, the paper books and the user's switches.
 */
@SuppressLint("StaticFieldLeak")
object GlobeSetting {
    // Application context, set by MandiApp.onCreate
    var CONTEXT: Context? = null

    // assets/config/<key>.json, overridden by the online parameter of the same key
    val CONFIGU_APP = ReaderFactory.INSTANCE.createAssetOnlyReader("app")
    val CONFIGU_CONTENT = ReaderFactory.INSTANCE.createAssetOnlyReader("content")
    val CONFIGU_HANDBOOK = ReaderFactory.INSTANCE.createAssetOnlyReader("handbook")
    val CONFIGU_BOOT = ReaderFactory.INSTANCE.createAssetOnlyReader("boot")
    val CONFIG_LOG = ReaderFactory.INSTANCE.createAssetOnlyReader("log")
    val ALL_Parser = ReaderFactory.INSTANCE.createAssetOnlyReader("parser")

    // Books are opened on use, after Paper.init
    val BOOK_FAV: Book get() = Paper.book("fav")
    val BOOK_LOGIN: Book get() = Paper.book("login")
    val BOOK_SETTING: Book get() = Paper.book("setting")
    // Caches that "clear cache" may drop
    val BOOK_DELETE_ABLE: Book get() = Paper.book("delete_able")

    val mNightMode = BooleanSetting("night_mode", false)
    val mImmerseMode = BooleanSetting("immerse_mode", false)
    val mSlideBack = BooleanSetting("slide_back", true)

    /**
     * 0 until addBootCount has run once.
     */
    val bootCount: Int
        get() = BOOK_SETTING.read("boot_count", 0)

    fun addBootCount() {
        // Each call raises the stored count by one, so the first call stores 1.
        BOOK_SETTING.write("boot_count", bootCount + 1)
    }

    // Changyan topics of this game are keyed with it
    val gameID: String
        get() = JsonUtil.getStringOrEmpty(CONFIGU_APP.value(), "game_id")

    // The game's name, put in front of news and video searches
    val gameSearchKey: String
        get() = JsonUtil.getStringOrEmpty(CONFIGU_APP.value(), "game_search_key")

    /**
     * The game name is added only when the key lacks it. Example: with game key "Foo", "Foo tips"
     * stays as it is and "tips" becomes "Foo tips".
     */
    fun formatSearchKey(searchKey: String): String {
        val gameKey = gameSearchKey
        return if (searchKey.contains(gameKey)) searchKey else "$gameKey $searchKey"
    }

    /** Text of an asset file, or "" when it cannot be read. */
    fun readAssets(file: String): String {
        return try {
            // With no context yet, a missing file or a read error, the result is "". The text is
            // decoded as UTF-8, and use closes the stream.
            CONTEXT?.assets?.open(file)?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun clearBook() {
        // Drops only the delete_able book; favourites, login and settings stay.
        BOOK_DELETE_ABLE.destroy()
    }

    /**
     * The developer's other apps ("mandi_apps" of the app config) as MANDI_AD rows; done is
     * called only when the ad config shows them and there is at least one.
     */
    fun getMandiApps(done: (ArrayList<IRole>) -> Unit) {
        // When the ad config hides these apps, done is never called, so a caller must not wait for
        // it.
        if (!AdMgr.showMyApp()) return
        val apps = ArrayList<IRole>()
        for (entry in JsonUtil.getArrayOrEmpty(CONFIGU_APP.value(), "mandi_apps")) {
            // Entries that are not objects are skipped.
            val json = entry as? JSONObject ?: continue
            val info = AdInfo()
            info.type = IRole.TYPE.MANDI_AD
            info.name = JsonUtil.getStringOrEmpty(json, "name")
            info.cover = JsonUtil.getStringOrEmpty(json, "cover")
            info.content = JsonUtil.getStringOrEmpty(json, "des")
            info.mBrowserUrl = JsonUtil.getStringOrEmpty(json, "url")
            info.layoutSpanSize = 6
            apps.add(info)
        }
        // done gets a new list on each call.
        if (apps.isNotEmpty()) done(apps)
    }
}
