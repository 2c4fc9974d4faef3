package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.data.info.CommentInfo
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment

/**
 * One comment with its pictures. A comment sent here replies to it, then onReplied runs so the
 * list it came from can refresh.
 */
class ReplyFragment : RoleFragment(), RoleContracts.RoleView {

    override val presenter = CommentDetailPresenter()

    private var onReplied: () -> Unit = {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The comment's id becomes the helper's base before the first load, so startRefresh runs
        // with the base in place.
        mCommentHelper.setBaseId(presenter.commentInfo.comment_id)
        startRefresh()
    }

    override fun onCommentSent() {
        super.onCommentSent()
        // Runs after the base handling of the sent comment; it does nothing unless newInstance
        // supplied a callback.
        onReplied()
    }

    companion object {
        fun newInstance(comment: CommentInfo, onReplied: () -> Unit): ReplyFragment {
            return ReplyFragment().apply {
                presenter.commentInfo = comment
                this.onReplied = onReplied
            }
        }
    }
}
