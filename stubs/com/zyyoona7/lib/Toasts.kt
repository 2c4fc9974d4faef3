// Stand-in for zyyoona7's toast helpers (com.zyyoona7.lib: a, toast, i): only the members the app calls.
package com.zyyoona7.lib

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.a(msg: String) = toast(msg)

/** Toast from a fragment; nothing when it is not attached. */
fun Fragment.a(msg: String) {
    activity?.toast(msg)
}

object i {
    @JvmStatic
    fun a(context: Context, msg: String) = context.toast(msg)
}
