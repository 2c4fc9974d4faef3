/*
 * Fills a RoleFragment from SendCommentPresenter, which takes no arguments. The first refresh
 * starts in onActivityCreated, once the activity exists.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment

/**
 * The comments the user sent.
 */
class CommentSendFragment : RoleFragment(), RoleContracts.RoleView {

    override val presenter = SendCommentPresenter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh()
    }
}
