/*
 * Fills a RoleFragment from ReceiveCommentPresenter, which takes no arguments. The first refresh
 * starts in onActivityCreated, once the activity exists.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment

/**
 * The replies others sent to the user.
 */
class CommentReceiveFragment : RoleFragment(), RoleContracts.RoleView {

    override val presenter = ReceiveCommentPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh()
    }
}
