// Stand-in for zyyoona7's log helpers (com.zyyoona7.lib: logger g, top-level b/c): only the members the app calls.
package com.zyyoona7.lib

import android.util.Log

private const val TAG = "Lib"

/** Logger: b/c/d/e log at debug/info/warn/error; F/G/I are debug/info/error under a given tag. */
object g {
    private var enabled = true

    /** Turns logging on or off. */
    @JvmStatic
    fun al(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    @JvmOverloads
    fun b(msg: String, tag: String = TAG) {
        if (enabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun c(msg: String, tag: String = TAG) {
        if (enabled) Log.i(tag, msg)
    }

    @JvmStatic
    fun d(msg: String, tag: String = TAG) {
        if (enabled) Log.w(tag, msg)
    }

    @JvmStatic
    fun e(msg: String, tag: String = TAG) {
        if (enabled) Log.e(tag, msg)
    }

    @JvmStatic
    fun F(msg: String, tag: String) = b(msg, tag)

    @JvmStatic
    fun G(msg: String, tag: String) = c(msg, tag)

    @JvmStatic
    fun I(msg: String, tag: String) = e(msg, tag)
}

/** Debug log under the default tag. */
fun b(msg: String) = g.b(msg)

/** Info log under the default tag. */
fun c(msg: String) = g.c(msg)
