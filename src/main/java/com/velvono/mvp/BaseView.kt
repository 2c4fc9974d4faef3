package com.velvono.mvp

import android.content.Context

/**
 * The view side of a presenter.
 */
interface BaseView {
    /**
     * Nullable: callers must handle a view with no context.
     */
    fun getContext(): Context?

    fun showToast(message: String)
}
