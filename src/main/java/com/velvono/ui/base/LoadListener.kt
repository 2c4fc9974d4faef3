package com.velvono.ui.base

/**
 * A presenter that loads its list page by page; done gets whether the page had data.
 */
interface LoadListener {
    fun refresh(done: (Boolean) -> Unit)

    /**
     * done(false) tells the caller the next page was empty.
     */
    fun loadMore(done: (Boolean) -> Unit)
}
