/*
 * Supplies a new CommentFragment for every pager position, ignoring the position.
 */
package com.velvono.ui.base

import com.velvono.ui.fragment.comment.CommentFragment

object CommentPageFactory : (Int) -> CommentFragment {

    override fun invoke(position: Int):CommentFragment {
        return CommentFragment()
    }

}
