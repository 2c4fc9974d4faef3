/*
 * No-op default for SharePresenter.downloadAction until load assigns another action.
 */
package com.velvono.ui.fragment.share

object DefaultDownloadAction : () -> Unit {
    override fun invoke() {
    }
}
