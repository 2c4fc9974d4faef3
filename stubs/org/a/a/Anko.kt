// Stand-in for Anko under its obfuscated names (org.a.a.d selector, f runOnUiThread, j browse): only the members the app calls.
package org.a.a

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import org.jetbrains.anko.browse
import org.jetbrains.anko.selector

object d {
    @JvmStatic
    fun a(context: Context, title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) =
        context.selector(title, items, onClick)
}

object f {
    /** Runs action with the context on the main thread. */
    @JvmStatic
    fun b(context: Context, action: Context.() -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) context.action()
        else Handler(Looper.getMainLooper()).post { context.action() }
    }
}

object j {
    @JvmStatic
    fun a(context: Context, url: String, newTask: Boolean): Boolean = context.browse(url, newTask)
}
