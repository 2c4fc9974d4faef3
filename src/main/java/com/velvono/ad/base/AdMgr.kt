/*
 * AdMgr picks and runs third-party ads through a registry of named factories and a list of ad keys
 * sorted by priority. Each show or get call builds fresh ad instances with createAdList, which
 * moves a priority-weighted random pick to the front. exec then runs the head and hands the rest
 * to the caller's block, so failure callbacks can retry with what is left. Feature switches come
 * from one config string read through Umeng.value and tested by substring. register and init must
 * run before any call can find an ad.
 */
package com.velvono.ad.base

import android.app.Activity
import android.view.ViewGroup
import com.velvono.data.GlobeSetting
import com.velvono.data.Umeng
import com.velvono.data.info.AdInfo
import com.velvono.data.info.AdKeyInfo
import com.velvono.data.info.base.IRole
import com.velvono.share.LogTags
import com.velvono.share.ShareUtils
import com.velvono.ui.AbsMainActivity
import com.zyyoona7.lib.g
import java.util.ArrayList
import java.util.Random

object AdMgr {
    /**
     * Config key whose value is a space-separated flag string; hasFlag only checks whether the
     * whole string contains the flag text.
     */
    private val AD_CONFIGURE = "app_ad_configure"
    private var AD_CONFIGURE_DEFAULT = "VIP_VERSIONS show_splash FLAG_SHOW_MY_APPS"
    private val FLAG_AUTO_DOWNLOAD = "ad_auto_download"
    private val FLAG_SHOW_MY_APPS = "show_my_apps"
    private val FLAG_SHOW_SPLASH = "show_splash"
    /**
     * Passed to getNativeADS as the number of native ads to request.
     */
    var NATIVE_COUNT = 5
    /**
     * Lowest index addNativeToIRole will insert at. A list must be longer than this to get a
     * random position instead of being appended.
     */
    var NO_AD_COUNT = 3
    /**
     * Replaced by init; createAdList walks it in this order, highest priority first.
     */
    private var mADKeys = ArrayList<AdKeyInfo>()
    /**
     * Ad keys whose name has no registered factory are skipped by createAdList.
     */
    private val mAdMaps = hashMapOf<String, () -> BaseAd>()
    private val VIP_VERSIONS = ShareUtils.version

    /**
     * Runs after the properties above it, so FLAG_SHOW_SPLASH already holds its text when it is
     * interpolated here.
     */
    init {
        //change by Flag
        AD_CONFIGURE_DEFAULT = "VIP_VERSIONS $FLAG_SHOW_SPLASH FLAG_SHOW_MY_APPS"
    }

    /**
     * If any item in a list has one of these types, addNativeToIRole leaves the list unchanged.
     */
    private val mIgnoreTypes = arrayListOf(
        IRole.TYPE.TOPIC,
        IRole.TYPE.REPLY,
        IRole.TYPE.GAME_ITEM_PARENT,
        IRole.TYPE.BUTTON,
        IRole.TYPE.PUBLISH_SELECT_IMG,
        IRole.TYPE.FILTER,
        IRole.TYPE.WEBVIEW,
        IRole.TYPE.GAME_DETAIL,
        IRole.TYPE.MANDI_AD,
        IRole.TYPE.SETTING_STAR,
        IRole.TYPE.GAME_BOOT
    )

    /**
     * Lists holding any of these types get the ad appended at the end.
     */
    private val mToLastTypes = arrayListOf(
        IRole.TYPE.SETTING,
        IRole.TYPE.LOOP_NEWS,
        IRole.TYPE.GAME_ITEM,
        IRole.TYPE.SEARCH,
        IRole.TYPE.SEARCH_HISTORY,
        IRole.TYPE.ENGINE_ITEM
    )

    /**
     * Empty here, so the top branch applies only if a caller fills it through getMToTopTypes,
     * which returns this same mutable list.
     */
    private val mToTopTypes = arrayListOf<IRole.TYPE>()

    //按权值，随机执行一个广告
    private fun exec(
        apiName: String,
        block: (ad: BaseAd, adLeaves: ArrayList<BaseAd>) -> Unit,
        adLeaves: ArrayList<BaseAd>? = null
    ) {
        // With adLeaves null a fresh list is built. Otherwise the caller's list is consumed:
        // removing its head means each retry sees one ad fewer, and the chain stops once it is
        // empty.
        if (isVip()) return

        val ads = adLeaves ?: createAdList()

        if (ads.size <= 0) {
            return
        }

        val ad = ads.first()
        ads.remove(ad)

        g.b("ad exec ${ad.name} $apiName ${ad.KEYINFO?.logMsg()}")
        block(ad, ads)
    }

    private fun hasType(list: ArrayList<IRole>, types: ArrayList<IRole.TYPE>): Boolean {
        for (iRole in list) {
            for (type in types) {
                if (iRole.type == type) {
                    g.F("addNativeToIRole ignore ${list.size} ${iRole.type}", LogTags.instance.adTag)
                    return true
                }
            }
        }
        return false
    }

    private fun showSplash(): Boolean {
        if (isVip()) return false

        return hasFlag(FLAG_SHOW_SPLASH)
    }

    //适用于新闻类, 指定位置加载
    fun addNativeToIRole(iroles: ArrayList<IRole>, adInfo: AdInfo?) {
        if (isVip()) return
        // One item with includeAd false is enough to skip adding the ad.
        for (role in iroles.iterator()) {
            if (!role.includeAd) {
                return
            }
        }

        if (hasType(iroles, mIgnoreTypes)) {
            return
        }

        if (adInfo == null) {
            return
        }

        // -1 means append. Example with NO_AD_COUNT 3: 8 items give bound 8; a draw of 1 is raised
        // to 3, and a draw of 6 inserts at 6. 20 items cap the bound at 10, so the index is 3..9.
        var index = -1
        // To-last types win over to-top types when both are present.
        if (!hasType(iroles, mToLastTypes)) {
            if (hasType(iroles, mToTopTypes)) {
                index = 0
            } else {
                if (iroles.size > NO_AD_COUNT) {
                    val bound = if (iroles.size > 10) {
                        10
                    } else iroles.size
                    index = Random().nextInt(bound)
                    g.c("bound = $bound index = $index")

                    if (index < NO_AD_COUNT) {
                        index = NO_AD_COUNT
                    }
                    if (index >= iroles.size) {
                        index = iroles.size - 1
                    }
                }
            }
        }

        if (index >= 0) {
            iroles.add(index, adInfo)
        } else {
            iroles.add(adInfo)
        }

        g.F("addNativeToIRole last ${iroles.size} $index", LogTags.instance.adTag)
    }

    /**
     * Every call creates new ad objects, copies each key's priority and inits them with
     * GlobeSetting.CONTEXT, which must be non-null or the !! throws. If the priorities sum to 0,
     * the list stays in mADKeys order.
     */
    fun createAdList(): ArrayList<BaseAd> {
        val list = arrayListOf<BaseAd>()

        var weight = 0
        for (adKeyInfo in mADKeys) {
            if (mAdMaps.containsKey(adKeyInfo.name)) {
                val creater = mAdMaps[adKeyInfo.name]!!
                val ad = creater()
                ad.priority = adKeyInfo.priority
                ad.init(GlobeSetting.CONTEXT!!, adKeyInfo)
                list.add(ad)

                weight += adKeyInfo.priority
            }
        }

        if (weight > 0) {

            // randWeight is in 0 until weight; picking the first ad with randWeight < priority,
            // then subtracting, selects an ad by cumulative priority. Example: priorities 5 and 3
            // give weight 8; a draw of 0..4 picks the first ad, 5..7 the second. The chosen ad is
            // moved to the front so exec runs it first.
            var randWeight = Random().nextInt(weight)

            var needAd: BaseAd? = null

            for (ad in list) {
                if (randWeight < ad.priority) {
                    needAd = ad
                    break
                }

                randWeight-= ad.priority
            }

            if (needAd != null) {
                list.remove(needAd)
                list.add(0, needAd)

                g.b("${needAd.priority} ${needAd.name}")
            }

            return list
        }

        return list
    }

    /**
     * Runs each ad's mDestory callback.
     */
    fun destoryNativeAds(ads: ArrayList<AdInfo>) {
        for (ad in ads) {
            ad.mDestory.invoke()
        }
    }

    /**
     * These getters return the live lists, so a caller's changes alter where addNativeToIRole
     * places ads.
     */
    fun getMIgnoreTypes(): ArrayList<IRole.TYPE> {
        return mIgnoreTypes
    }

    fun getMToLastTypes(): ArrayList<IRole.TYPE> {
        return mToLastTypes
    }

    fun getMToTopTypes(): ArrayList<IRole.TYPE> {
        return mToTopTypes
    }

    /**
     * Returns a new empty AdInfo whatever activity is passed.
     */
    fun getNativeAD(act: Activity): AdInfo {
        return AdInfo()
    }

    /**
     * On success the native ads collected by the inner callback are copied onto the caller's
     * callback before OnSucceed.
     */
    fun getNativeAds(act: Activity, callback: OnAdCallback, adLeaves: ArrayList<BaseAd>? = null) {
        exec("getNativeAds", { ad, adLeaves ->
            ad.getNativeADS(act, object : OnAdCallback() {
                override fun OnSucceed() {
                    callback?.mNaviteAds = mNaviteAds
                    callback?.OnSucceed()
                    g.F("${ad.name} getNativeADS ads size =${mNaviteAds.size}", LogTags.instance.adTag)
                }

                override fun Onfail(adname: String, msg: String) {
                    g.F("${ad.name} getNativeADS fail $msg", LogTags.instance.adTag)
                    // On failure, retry with the remaining ads only; once they run out, callback
                    // is told of the last failure.
                    if (adLeaves.isEmpty()) callback.Onfail(adname, msg) else getNativeAds(act, callback, adLeaves)
                }
            }, NATIVE_COUNT)
        }, adLeaves)
    }

    /**
     * Gives ".v" when the app version appears in the config string. Unlike isVip, it does not call
     * setAdFree.
     */
    fun getVip(): String {
        return if (hasFlag(ShareUtils.version)){
            ".v"
        }else{
            ""
        }
    }

    /**
     * Passes AD_CONFIGURE_DEFAULT as the second argument to Umeng.value.
     */
    fun hasFlag(flag: String): Boolean {
        val keyValue = Umeng.value(AD_CONFIGURE, AD_CONFIGURE_DEFAULT)

        val hasFlag = keyValue.contains(flag)
        g.F("$AD_CONFIGURE : ($keyValue).contains($flag) = ($hasFlag)", LogTags.instance.adTag)
        return hasFlag
    }

    /**
     * Passes "" as the second argument, so this depends only on the value read for the key.
     */
    fun hasUmengValue(): Boolean {
        return Umeng.value(AD_CONFIGURE,"").isNotBlank()
    }

    /**
     * Keeps a reference to the caller's list and sorts it in place, so the caller sees the new
     * order.
     */
    fun init(adKeys: ArrayList<AdKeyInfo>) {
        mADKeys = adKeys
        if (mADKeys.size > 1) {
            mADKeys.sortByDescending { it.priority }
        }
    }

    /**
     * Reads a separate key for the version, and also updates the main activity's ad-free state.
     */
    fun isSafeMode(): Boolean {
        val safeMode = Umeng.value("app_safe_mode", AD_CONFIGURE_DEFAULT).contains(ShareUtils.version)
        AbsMainActivity.setAdFree(safeMode)
        return safeMode
    }

    /**
     * Called at the start of every exec, so each ad request also refreshes AbsMainActivity's
     * ad-free state.
     */
    fun isVip(): Boolean {
        val version = ShareUtils.version
        val isVip = hasFlag(version)
        AbsMainActivity.setAdFree(isVip)
        return isVip
    }

    /**
     * Registering a name again replaces its factory.
     */
    fun register(name: String, creater: () -> BaseAd) {
        mAdMaps[name] = creater
        g.b("register $name size=${mAdMaps.size}")
    }

    /**
     * The container is cleared before each attempt, so a failed ad's views do not stay behind.
     * When the leftover list runs out, exec just returns and nothing is reported.
     */
    fun showBanner(act: Activity, viewGroup: ViewGroup, adLeaves: ArrayList<BaseAd>? = null) {
        exec("showBanner", { ad, adLeaves ->
            viewGroup.removeAllViews()
            ad.showBanner(act, viewGroup, object: OnAdCallback() {
                override fun OnSucceed() {
                    g.b("AdMgr ${ad.name} showBanner succeed")
                }

                override fun Onfail(adname: String, msg: String) {
                    g.b("AdMgr ${ad.name} showBanner fail $msg")
                    showBanner(act, viewGroup, adLeaves)
                }
            })
        }, adLeaves)
    }

    /**
     * Same retry chain as showBanner: each failure tries the next leftover ad, and the chain ends
     * silently when none remain.
     */
    fun showInterstitial(act: Activity, adLeaves: ArrayList<BaseAd>? = null) {
        exec("showInterstitial", { ad, adLeaves ->
            ad.showInterstitial(act, object: OnAdCallback() {
                override fun OnSucceed() {
                    g.b("AdMgr ${ad.name} showInterstitial succeed")
                }

                override fun Onfail(adname: String, msg: String) {
                    g.b("AdMgr ${ad.name} showInterstitial fail $msg")

                    showInterstitial(act, adLeaves)
                }

            })
        }, adLeaves)
    }

    fun showMyApp(): Boolean {
        return hasFlag(FLAG_SHOW_MY_APPS)
    }

    fun showSplash(
        act: Activity,
        viewGroup: ViewGroup,
        adLeaves: ArrayList<BaseAd>? = null,
        callback: OnAdCallback? = null
    ) {
        // Splash needs both a non-VIP state and the splash flag in the config, and an ad to show;
        // without them the callback is told at once, so the splash screen can close.
        val ads = adLeaves ?: createAdList()
        if (!showSplash() || ads.isEmpty()) {
            callback?.Onfail("", "no splash")
            return
        }

        // exec gets the checked list here, so it takes the head of ads. Failure handling is left
        // to the ad and the passed callback, with no retry in this class.
        exec("showSplash", { ad, adLeaves ->
            ad.showSplash(act, viewGroup, callback)
        }, ads)
    }


    fun showVideo(
        act: Activity,
        adLeaves: ArrayList<BaseAd>? = null,
        callback: OnAdCallback? = null
    ) {
        // No retry here; the callback goes straight to the chosen ad, and a VIP or an empty list
        // leaves it uncalled.
        exec("showVideo", { ad, adLeaves ->
            ad.showVideo(act, callback)
        }, adLeaves)
    }

    /**
     * True when the config string contains the auto-download flag text.
     */
    fun adAutoDownload(): Boolean {
        return hasFlag(FLAG_AUTO_DOWNLOAD)
    }
}
