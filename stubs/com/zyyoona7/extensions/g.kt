// Stand-in for zyyoona7's extensions logger (com.zyyoona7.extensions.g): only the members the app calls.
package com.zyyoona7.extensions

import android.util.Log

object g {
    /** Debug log. */
    @JvmStatic
    fun b(msg: String) {
        Log.d("Lib", msg)
    }
}
