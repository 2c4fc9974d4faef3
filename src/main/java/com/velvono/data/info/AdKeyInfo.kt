package com.velvono.data.info

/**
 * Keys of one ad network, read from the "ad_keys" list of the app config.
 */
class AdKeyInfo {
    // Network name an ad is registered under in AdMgr
    var name = ""
    // Weight of this network in AdMgr's random pick
    var priority = 0
    /**
     * The remaining fields are this network's ids, one per ad kind; each is empty when the config
     * omits it.
     */
    var id = ""
    var config = ""
    var native = ""
    var nativeExpress = ""
    var banner = ""
    var interstitial = ""
    var splash = ""

    /**
     * Only name, priority, id and config are logged.
     */
    fun logMsg(): String = "$name priority=$priority id=$id config=$config"
}
