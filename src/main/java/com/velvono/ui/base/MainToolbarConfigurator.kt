/*
 * Initialises the tab layout's toolbar as the main toolbar through a freshly bound
 * ToolbarDelegate.
 */
package com.velvono.ui.base

import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate

object MainToolbarConfigurator : (CoordinatorTabLayout) -> Unit {

    override fun invoke(tablayout: CoordinatorTabLayout) {
        ToolbarDelegate().bind(tablayout.mToolbar).initMainToolbar()
    }

}
