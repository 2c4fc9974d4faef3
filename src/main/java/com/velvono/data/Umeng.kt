/*
 * Wraps the analytics and online-parameter SDKs behind one object that holds an application
 * Context. init must run first, because value, both onEvent overloads, deleteUmengCache and
 * updateOnlineConfiture all read the lateinit CONTEXT and throw before it is set. checkUpdate uses
 * value as well, so it needs init too. It pulls a JSON blob from the online parameters, compares
 * its version with the installed one, and then shows either an update dialog or a toast.
 * updateOnlineConfiture refreshes those parameters and reports back through a listener.
 */
package com.velvono.data

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.share.JsonUtil
import com.velvono.share.LogTags
import com.velvono.share.ShareUtils
import com.velvono.ui.AbsMainActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.onlineconfig.OnlineConfigAgent
import com.umeng.onlineconfig.UmengOnlineConfigureListener
import com.zyyoona7.lib.g
import org.jetbrains.anko.alert

@SuppressLint("StaticFieldLeak")
object Umeng {
    /**
     * Every call that takes no Context of its own reads this field, and reading it before init
     * throws UninitializedPropertyAccessException.
     */
    lateinit var CONTEXT: Context

    fun init(context: Context) {
        this.CONTEXT = context
    }


    /**
     * The update_info_newest JSON supplies version, path and content. If that parameter is
     * missing, latestVersion is empty and every part reads as 0, so diff is at most 0 and only the
     * toast path can run.
     */
    fun checkUpdate(context: Context, showLatestHint: Boolean = true) {
        val jsonStr = value("update_info_newest", "")
        val jsonUp: JSONObject? = JsonUtil.getJsonByKeys(jsonStr)
        val currentVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        val latestVersion: String = JsonUtil.getStringOrEmpty(jsonUp, "version")
        // Versions compare part by part as numbers, so 1.10 is newer than 1.9; a missing part counts as 0
        val part = { v: String, i: Int -> v.split(".").getOrNull(i)?.toIntOrNull() ?: 0 }
        // Example: latest 2.0 against current 2.0.1 gives the diffs 0, 0, -1, so diff is -1 and no
        // dialog appears. Equal versions give 0.
        val diff = (0 until maxOf(latestVersion.split(".").size, currentVersion.split(".").size)).map { part(latestVersion, it) - part(currentVersion, it) }.firstOrNull { it != 0 } ?: 0
        if (diff > 0) {// new
            val title = Res.str(R.string.app_name) + "v" + latestVersion
            val url = JsonUtil.getStringOrEmpty(jsonUp, "path")
            // Each asterisk in the content text becomes a line break in the dialog message.
            val msg = JsonUtil.getStringOrEmpty(jsonUp, "content").replace("*", "\n")
            context.alert(msg, title) {
                // The download receives the same title and message that the dialog shows.
                positiveButton(Res.str(R.string.btn_update)) {
                    ShareUtils.downloadApk(context, url, title, msg)
                }
            }.show()

        } else {
            if (showLatestHint)
                Toast.makeText(context, Res.str(R.string.hint_version_newest), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取友盟在线参数
     * @param configeName String
     * @param default String
     * @return String
     */
    fun value(configeName: String, default: String): String {
        val param = OnlineConfigAgent.getInstance().getConfigParams(CONTEXT, configeName)
        // Null and empty parameters both fall back to default, so the result is empty only when
        // default is empty.
        return if (param == null || param.isEmpty()) default else param
    }

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    fun onEvent(event_id: String, hashMap: HashMap<String, String>) {
        MobclickAgent.onEvent(CONTEXT, event_id, hashMap)
    }

    fun onEvent(event_id: String, content: String) {
        MobclickAgent.onEvent(CONTEXT, event_id, content)
    }

    /**
     * 删除友盟配置文件缓存信息.
     */
    fun deleteUmengCacheOnExit() {
        // This only sets the two flags on AbsMainActivity. Unlike deleteUmengCache, it touches no
        // stored preferences here.
        AbsMainActivity.setClearCacheOnExit(true)
        AbsMainActivity.setClearConfigOnExit(true)
    }

    /**
     * 删除友盟配置文件缓存信息.
     */
    fun deleteUmengCache() {
        val sp = CONTEXT.getSharedPreferences(
                "onlineconfig_agent_online_setting_" + CONTEXT.packageName, Context.MODE_WORLD_WRITEABLE)
        // commit writes the cleared preferences synchronously, before the exit flags are set.
        sp.edit().clear().commit()
        sp.edit().apply()
        AbsMainActivity.setClearCacheOnExit(true)
        AbsMainActivity.setClearConfigOnExit(true)
    }

    /**
     * update online configuration
     * @param done
     */
    fun updateOnlineConfiture(done: () -> Unit = {}) {
        // done runs from onDataReceived and not on return, so the parameters are not guaranteed to
        // be refreshed when this method returns.
        val agent = OnlineConfigAgent.getInstance()
        // 在线参数配置
        agent.updateOnlineConfig(CONTEXT)
        OnlineConfigAgent.getInstance().setOnlineConfigListener(object : UmengOnlineConfigureListener {
            override
            fun onDataReceived(data: org.json.JSONObject?) {
                g.F("" + data, LogTags.instance.umengTag)
                g.F(value("app_ad_configure", ""), LogTags.instance.umengTag)
                done()
            }
        })
    }

}
