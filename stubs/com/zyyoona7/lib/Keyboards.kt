// Stand-in for zyyoona7's soft-keyboard helpers (com.zyyoona7.lib: Fragment.a/b(EditText)): only the members the app calls.
package com.zyyoona7.lib

import android.content.Context
import android.support.v4.app.Fragment
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

private fun EditText.inputManager() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

/** Focuses the edit and shows the soft keyboard. */
fun Fragment.a(edit: EditText) {
    edit.requestFocus()
    edit.inputManager()?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
}

/** Hides the soft keyboard. */
fun Fragment.b(edit: EditText) {
    edit.inputManager()?.hideSoftInputFromWindow(edit.windowToken, 0)
}
