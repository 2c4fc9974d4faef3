package com.velvono

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.velvono.ad.RegisterAD
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.data.spider.SpiderFactory
import com.velvono.data.spider.SpiderMgr
import com.velvono.share.JsonUtil
import io.paperdb.Paper

/**
 * The application: holds the app context and does the start-up work every screen relies on.
 */
class MandiApp : Application() {
    companion object {
        /**
         * Holds the Application context, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var CTX: Context

        /** Client id of Youku's open API, from "youku_client_id" of the content config. */
        fun youkuClientId(): String =
                JsonUtil.getStringOrEmpty(GlobeSetting.CONFIGU_CONTENT.value(), "youku_client_id")
    }

    override fun onCreate() {
        super.onCreate()
        // Both context holders are set before the init calls below, which run with the app context
        // in place.
        CTX = this
        GlobeSetting.CONTEXT = this
        Res.init(this)
        // GlobeSetting's books open through Paper, so no book may be touched before this line.
        Paper.init(this)
        Umeng.init(this)
        Umeng.updateOnlineConfiture()
        SpiderMgr.INSTANCE.register()
        SpiderFactory.INSTANCE.register()
        // Reads "ad_keys" from the app config, so it comes after the config set-up above.
        RegisterAD.register()
    }
}
