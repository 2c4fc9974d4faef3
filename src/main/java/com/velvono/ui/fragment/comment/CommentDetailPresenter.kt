/*
 * Shows one comment as a detail list. Its topic key, title and url come from commentInfo, so the
 * topic host points at that comment's topic. On the first page the list holds the comment followed
 * by its big-image rows.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.info.CommentInfo
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.LoadListener
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.TopicHost

class CommentDetailPresenter : BasePresenter<RoleContracts.RoleView>(), TopicHost, LoadListener {
    override var page = 0
    var commentInfo = CommentInfo()

    // Replies go to the shown comment's topic
    override val key: String
        get() = commentInfo.topicKey

    override val title: String
        get() = commentInfo.topicTitle

    override val url: String
        get() = commentInfo.topicUrl

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        var isSuccess = true
        if (commentInfo != null) {
            commentInfo.includeAd = false
            // Only page 0 builds rows. Later pages show nothing new, but done is still called for
            // them.
            if (pageIndex == 0) {
                if (mView != null) {
                    val res = ArrayList<IRole>()
                    res.add(commentInfo)
                    // The image rows come after the comment row, in the order getBigImageInfos
                    // returns them for commentInfo.imgs.
                    res.addAll(BigImageHolder.getBigImageInfos(commentInfo.imgs))
                    mView!!.showRoles(res)
                }
            }
        } else {
            isSuccess = false
        }
        done(isSuccess)
    }
}
