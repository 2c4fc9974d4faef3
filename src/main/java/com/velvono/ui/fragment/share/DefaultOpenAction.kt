/*
 * No-op default for SharePresenter.openAction until load assigns another action.
 */
package com.velvono.ui.fragment.share

object DefaultOpenAction : () -> Unit {
    override fun invoke() {
    }
}
