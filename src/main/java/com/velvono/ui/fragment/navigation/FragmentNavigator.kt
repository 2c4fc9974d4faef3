package com.velvono.ui.fragment.navigation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import me.yokeyword.fragmentation.SupportFragment
import java.lang.ref.WeakReference

/**
 * Opens screens from anywhere: new fragments are started from the current root fragment (the main
 * fragment, or the safe-mode list), so they stack in the activity's container.
 */
object FragmentNavigator {

    /**
     * Held weakly so a root that is gone is not kept alive; every call then returns null or does
     * nothing.
     */
    private var current: WeakReference<SupportFragment>? = null

    private val uiHandler = Handler(Looper.getMainLooper())

    fun setCurrentFragment(fragment: SupportFragment) {
        current = WeakReference(fragment)
    }

    fun getCurrentFragment(): SupportFragment? = current?.get()

    fun getActivity(): Activity? = getCurrentFragment()?.activity

    fun start(fragment: SupportFragment) {
        getCurrentFragment()?.start(fragment)
    }

    /**
     * Like start, but a screen of the same class on top is closed first, so it is replaced rather
     * than stacked.
     */
    fun replace(fragment: SupportFragment) {
        val root = getCurrentFragment() ?: return
        // The visible added fragment in the root's container that was added last. The root itself
        // is never the one closed.
        val top = root.fragmentManager?.fragments?.lastOrNull { it.isAdded && !it.isHidden && it.id == root.id }
        if (top != null && top !== root && top.javaClass == fragment.javaClass) {
            root.fragmentManager?.popBackStackImmediate()
        }
        root.start(fragment)
    }

    fun postToUi(action: () -> Unit) {
        // Always posts to the main looper, so the action runs later even when called on the main
        // thread.
        uiHandler.post(action)
    }
}
