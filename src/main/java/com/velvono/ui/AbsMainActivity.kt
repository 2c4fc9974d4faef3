/*
 * Hosts the app's main screen. On attach it applies the night-mode setting to the resources. On
 * create it inflates the layout, initialises CySdk and calls show, which preloads native ads,
 * waits briefly off the main thread, then posts the splash ad and the root fragment load back to
 * the UI thread. Static flags in the companion, set from elsewhere, decide what happens when the
 * activity is destroyed for good: ads are released, the boot count advances, and unless a restart
 * is under way the process may be killed. Subclasses supply the main fragment and may override
 * show, the splash and the safe-mode fragment.
 */
package com.velvono.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewGroup
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Umeng
import com.velvono.data.changyan.CySdk
import com.velvono.data.info.ReaderFactory
import com.velvono.ui.base.BaseActivity
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.BaseMainFragment
import com.velvono.ui.fragment.game.GameListFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

abstract class AbsMainActivity : BaseActivity() {

    companion object {

        /**
         * Set through setClearConfigOnExit and read only in releaseOnExit.
         */
        private var killOnExit = false

        /**
         * On a kill, this forces the Umeng cache to be deleted even when the user is neither VIP
         * nor in safe mode.
         */
        private var clearCacheOnExit = false

        // Last VIP or safe-mode answer of AdMgr
        private var adFree = false

        fun setAdFree(adFree: Boolean) {
            this.adFree = adFree
        }

        // Umeng's config is only dropped with the process, so clearing it means killing on exit.
        fun setClearConfigOnExit(kill: Boolean) {
            killOnExit = kill
        }

        fun setClearCacheOnExit(clearCacheOnExit: Boolean) {
            this.clearCacheOnExit = clearCacheOnExit
        }
    }

    /**
     * loadMainFragment detects an existing root only by the BaseMainFragment type, so repeated
     * loads are skipped only if the result is one.
     */
    abstract fun createMainFragment(): SupportFragment

    private fun loadMainFragment() {
        // Fragments restored after recreation already include the root, so this guard keeps a
        // second root from being stacked.
        if (findFragment(BaseMainFragment::class.java) == null) {
            loadRootFragment(R.id.fl_container, createMainFragment())
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // The switches apply at start: night mode before the theme and any view are made, as
        // SettingFragment's toggle restarts the app for it.
        GlobeSetting.mNightMode.run {
            setOnTrue { setNightMode(Configuration.UI_MODE_NIGHT_YES) }
            setOnFalse { setNightMode(Configuration.UI_MODE_NIGHT_NO) }
            runCallback()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        CySdk.INSTANCE.init(this)
        show()
    }

    // The night flag of this activity's and the app's configuration picks the values-night colours,
    // for the views made here and for Res.
    private fun setNightMode(night: Int) {
        for (res in arrayOf(resources, applicationContext.resources)) {
            val config = Configuration(res.configuration)
            // The mask clears only the night bits and keeps the type bits. For example, uiMode
            // 0x11 (normal type, night no) with UI_MODE_NIGHT_YES (0x20) becomes 0x01, then 0x21.
            config.uiMode = night or (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
            res.updateConfiguration(config, res.displayMetrics)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation or other recreation is no exit
        if (!isChangingConfigurations) releaseOnExit()
    }

    private fun releaseOnExit() {
        // Every ad in AdMgr.createAdList is released before the restart check, so ads are released
        // on a restart too.
        AdMgr.createAdList().forEach {
            it.releaseOnExist()
        }
        // The count also grows on restarts, and show reads it to pick the first-boot delay.
        GlobeSetting.addBootCount()
        val launcher = RebootActivity.launcher
        if (launcher.isRestarting()) {
            //重启的时候，不需要杀死进程
            launcher.setRestarting(false)
            return
        }
        if (killOnExit) {
            // Without any of these three conditions the process is killed and the Umeng cache is
            // left in place.
            if (AdMgr.isVip() || AdMgr.isSafeMode() || clearCacheOnExit) {
                Umeng.deleteUmengCache()
            }
            // 退出时结束进程
            Process.killProcess(Process.myPid())
        }
    }

    open fun show() {
        RoleFragment.loadNativeAds(this)
        doAsync {
            // bootCount only grows in releaseOnExit, so the 1000 ms wait applies until the first
            // exit, and 100 ms after that.
            val delay = if (GlobeSetting.bootCount == 0) 1000L else 100L
            Thread.sleep(delay)
            // Two separate posts: the splash ad is queued first and the fragment load after it.
            uiThread {
                showSplashAd()
            }
            uiThread {
                dispatchFragmentLoad()
            }
        }
    }

    fun dispatchFragmentLoad() {
        // loadSafeFragment is called with its blank default key, so unless it is overridden the
        // safe-mode path also ends in loadMainFragment.
        val safeMode = AdMgr.isSafeMode()
        if (safeMode) {
            loadSafeFragment()
        } else if (!safeMode) {
            loadMainFragment()
        }
    }

    open fun showSplashAd() {
        (findViewById<View>(R.id.fl_splash) as ViewGroup)?.let {
            AdMgr.showSplash(this, it)
        }
    }

    open fun loadSafeFragment(readerKey: String = "") {
        if (readerKey.isBlank()) {
            loadMainFragment()
        } else {
            // The fragment is registered with FragmentNavigator before it is loaded, and only if
            // no GameListFragment exists yet.
            if (findFragment(GameListFragment::class.java) == null) {
                val readerFactory = ReaderFactory.INSTANCE.createHandBookReader(readerKey)
                val gameListFragment = GameListFragment.newInstance(readerFactory)
                FragmentNavigator.setCurrentFragment(gameListFragment)
                loadRootFragment(R.id.fl_container, gameListFragment)
            }
        }
    }
}
