/*
 * Builds a menu of launchable boot items from the global boot configuration and opens the one the
 * user picks. The config's "datas" array supplies both the menu labels and the entry that the
 * selection handler opens. The array is read again on each access, once for the count and once in
 * the callback. openBootItem launches the package named by an entry's "app_pg" if it is installed,
 * and otherwise opens its "url" in a browser. buildRole turns the same config into a role entry,
 * or into a plain setting-star entry for VIP users.
 */
package com.velvono.share

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.MandiApp
import com.velvono.ad.base.AdMgr
import com.velvono.data.GlobeSetting
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.base.IRole
import org.jetbrains.anko.browse
import org.jetbrains.anko.selector

object BootGameUtils {
    /**
     * 获取启动游戏配置
     */
    private val bootConfig: JSONObject
        get() = GlobeSetting.CONFIGU_BOOT.value()

    /**
     * If "datas" is missing, this falls back to an empty array, so callers loop over zero items
     * instead of getting null.
     */
    private val datasArray: JSONArray
        get() = bootConfig.getJSONArray("datas") ?: JSONArray()

    private val itemNames: ArrayList<String>
        get() {
            var datas = ArrayList<String>()
            for (item in this.datasArray) {
                if (item is JSONObject) {
                    var json = item
                    // Label rule: with "app_pg" set and installed, use "app_name"; with "app_pg"
                    // set but not installed, use "name" (empty if absent); with no "app_pg", keep
                    // "name" exactly as read. Entries that are not JSON objects are skipped.
                    var name = json.getString("name")
                    var pg = json.getString("app_pg")
                    if (pg != null) {
                        var isInstall = ShareUtils.isPackageInstalled(pg)
                        when (isInstall) {
                            true -> name = json.getString("app_name") ?: ""
                            else -> name = json.getString("name") ?: ""
                        }
                    }
                    datas.add(name)
                }
            }
            return datas
        }

    /**
     * 显示选择对话框
     */
    fun showBootDialog(context: Context) {
        var array = datasArray
        // A single entry opens directly without a dialog; an empty array still reaches the
        // selector, which then has no items.
        if (array.size == 1) {
            openBootItem(array[0] as JSONObject)
            return
        }
        context.selector("", itemNames) { _, index ->
            openBootItem(datasArray[index] as JSONObject)
        }
    }

    /**
     * 打开启动项
     */
    private fun openBootItem(jsonObject: JSONObject) {
        // A missing "app_pg" becomes "", which findPackageInfo treats as not installed, so the
        // "url" branch runs.
        var pg = jsonObject.getString("app_pg") ?: ""
        when {
            ShareUtils.isPackageInstalled(pg) -> {
                ShareUtils.launchPackageActivity(pg)
            }
            else -> MandiApp.CTX.browse(jsonObject.getString("url"), true)
        }
    }

    /**
     * 生成特殊项
     */
    fun buildRole(): IRole {
        // VIP users get a bare setting-star entry. Everyone else gets a boot entry that carries
        // the whole config, with its top-level "name" or "" when absent.
        return when {
            AdMgr.isVip() -> {
                var info = BaseGameInfo()
                info.type = IRole.TYPE.SETTING_STAR
                info
            }
            else -> {
                var info = BaseGameInfo()
                info.mJSONObject = bootConfig
                info.type = IRole.TYPE.GAME_BOOT
                info.name = info.mJSONObject.getString("name") ?: ""
                info
            }
        }
    }
}
