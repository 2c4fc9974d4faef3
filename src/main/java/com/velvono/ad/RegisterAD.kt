package com.velvono.ad

import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.BaseAd
import com.velvono.ad.exclude.GdtAd
import com.velvono.data.GlobeSetting
import com.velvono.data.info.AdKeyInfo
import com.velvono.data.info.adapter.RoleFactory
import com.velvono.share.JsonUtil

/**
 * The ad networks the app ships, by the name their keys carry in "ad_keys" of the app config.
 */
object RegisterAD {
    /**
     * Keyed by network name; each value builds a new ad object when called.
     */
    private val mAds = hashMapOf<String, () -> BaseAd>(GdtAd.AD_NAME to { GdtAd() })

    /** At app start: each network into AdMgr, then the keys that pick among them. */
    fun register() {
        // Every network is in AdMgr before AdMgr.init receives the keys.
        mAds.forEach { AdMgr.register(it.key, it.value) }
        // A missing "ad_keys" gives an empty list, so init gets no keys.
        val adKeys = JsonUtil.getArrayOrEmpty(GlobeSetting.CONFIGU_APP.value(), "ad_keys")
        AdMgr.init(ArrayList(adKeys.toJavaList(AdKeyInfo::class.java)))
    }

    /** Each network's ad rows into a list's factory. */
    fun register(factory: RoleFactory) {
        // Builds a new ad object per network on each call.
        mAds.values.forEach { it().registerInFactory(factory) }
    }
}
