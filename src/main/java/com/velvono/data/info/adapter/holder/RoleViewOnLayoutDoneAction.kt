/*
 * A () -> Unit singleton whose invoke does nothing.
 */
package com.velvono.data.info.adapter.holder

/**
 * for RoleView
 */
internal object RoleViewOnLayoutDoneAction : () -> Unit {
    override fun invoke() {

    }
}
