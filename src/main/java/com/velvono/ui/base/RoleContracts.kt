package com.velvono.ui.base

import com.velvono.data.info.base.IRole
import com.velvono.mvp.BaseView

/**
 * Groups the role-list contracts. RoleView asks for more pages unless isNeedLoadMore is
 * overridden.
 */
interface RoleContracts {

    /**
     * A screen that shows a list of roles, filled page by page by its presenter.
     */
    interface RoleView : BaseView {
        fun showRoles(roles: ArrayList<IRole>)

        fun showRolesAt(roles: ArrayList<IRole>, index: Int)

        fun showError(msg: String)

        // 是否还需要加载更多
        fun isNeedLoadMore(): Boolean = true
    }
}
