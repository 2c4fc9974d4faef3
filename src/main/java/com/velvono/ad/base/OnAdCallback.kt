package com.velvono.ad.base

import com.velvono.data.info.AdInfo

/**
 * Answer of an ad request; a native request fills mNaviteAds before it calls OnSucceed.
 */
abstract class OnAdCallback {
    /**
     * Starts empty and, being non-null, is never null.
     */
    var mNaviteAds = ArrayList<AdInfo>()

    abstract fun OnSucceed()

    abstract fun Onfail(adname: String, msg: String)
}
