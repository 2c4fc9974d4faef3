package com.velvono.ui.fragment.navigation

import android.app.Activity
import android.widget.Toast

/**
 * Leaves the activity on a second back press within [INTERVAL] ms; the first one only shows a hint.
 */
class DoubleBackExit {

    var isExitEnabled = true

    private var lastBack = 0L

    fun handleBack(activity: Activity) {
        val now = System.currentTimeMillis()
        // With exit turned off every press finishes. Otherwise the press must come under 2000 ms
        // after the one that showed the hint.
        if (!isExitEnabled || now - lastBack < INTERVAL) {
            activity.finish()
        } else {
            lastBack = now
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val INTERVAL = 2000L
    }
}
