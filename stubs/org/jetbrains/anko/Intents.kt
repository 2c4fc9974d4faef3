// Stand-in for Anko's intent and toast helpers (org.jetbrains.anko: browse, toast): only the members the app calls.
package org.jetbrains.anko

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** Opens url in a browser, in a new task when newTask; false when nothing can open it. */
fun Context.browse(url: String, newTask: Boolean = false): Boolean = try {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
