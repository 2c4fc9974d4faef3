/*
 * Binds a ToolbarDelegate to the tab layout's toolbar, sets its left drawable to zero, then
 * initialises the toolbar.
 */
package com.velvono.ui.base

import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate

object LeftToolbarConfigurator : (CoordinatorTabLayout) -> Unit {

    override fun invoke(tablayout: CoordinatorTabLayout) {
        val delegate = ToolbarDelegate().bind(tablayout.mToolbar)
        delegate.mToolBarLeftDrawable = 0
        delegate.initToolBar()
    }

}
