package com.velvono.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Restarts the app: [launcher] marks the restart and finishes the current activity, then this
 * activity starts the app's launch activity again in the same process.
 */
class RebootActivity : Activity() {

    class Launcher {
        private var restarting = false

        fun isRestarting(): Boolean = restarting

        fun setRestarting(restarting: Boolean) {
            this.restarting = restarting
        }

        fun restart(activity: Activity?) {
            activity ?: return
            // Set before finish, so code running while the activity closes can tell a restart from
            // a normal exit.
            restarting = true
            activity.startActivity(Intent(activity, RebootActivity::class.java))
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            // CLEAR_TASK with NEW_TASK drops the old task, so back does not return to old screens.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
        }
        // Finishes in every case, including when there is no launch intent.
        finish()
    }

    companion object {
        val launcher = Launcher()
    }
}
