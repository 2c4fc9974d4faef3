/*
 * Fills a presenter's view with roles and comments for one topic host. On page zero it shows roles
 * from the local supplier, then loads remote roles off the UI thread and, if any arrive, clears
 * the view and shows them. Comments are fetched after that. bind must run before refresh or
 * fetchComments because the host, presenter and done callback are lateinit. done reports whether
 * the comment request succeeded, and spanSize is applied to comments and title blocks.
 */
package com.velvono.share

import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderMandi
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.TopicHost
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CommentController {
    /**
     * Both suppliers are called only when refresh runs on page zero; the default empty lists show
     * nothing.
     */
    var localRoles: () -> ArrayList<IRole> = { ArrayList<IRole>() }
    var remoteRoles: (() -> ArrayList<IRole>) = { ArrayList<IRole>() }
    var spanSize = 6
    var blockTitle: BlockTitleInfo? = BlockTitleInfo.newInstance(Res.str(R.string.comment))

    private lateinit var done: (Boolean) -> Unit
    private lateinit var commentAble: TopicHost

    val searchFunction: (String, Int) -> ArrayList<IRole> = SearchRoles()

    private lateinit var presenter: BasePresenter<RoleContracts.RoleView>

    private inner class SearchRoles : (String, Int) -> ArrayList<IRole> {
        override fun invoke(searchKey: String, pageIndex: Int): ArrayList<IRole> {
            val info = SpiderMandi().loadRelative(GlobeSetting.formatSearchKey(searchKey), pageIndex)
            // A header block is added only to a non-empty result, so an empty search stays empty.
            if (info.size > 0) {
                info.add(0, BlockTitleInfo.newInstance(Res.str(R.string.hint_app_advance), spanSize))
            }
            return info
        }
    }

    fun bind(commentAble: TopicHost, presenter: BasePresenter<RoleContracts.RoleView>
             , done: (Boolean) -> Unit, spanSize: Int = 6) {
        this.commentAble = commentAble
        this.presenter = presenter
        this.done = done
        this.spanSize = spanSize
    }

    fun refresh() {
        // Page zero loads local and remote roles before comments; later pages fetch comments
        // directly.
        if (presenter.pageIndex == 0) {
            val infos = localRoles()
            if (infos.size > 0) {
                presenter.view?.showRoles(infos)
            }
            doAsync {
                val webInfos = remoteRoles()
                uiThread {
                    if (webInfos.size > 0) {
                        //清空本地缓存
                        presenter.view?.showRoles(ArrayList<IRole>())
                        presenter.view?.showRoles(webInfos)
                    }
                    // Comments are fetched on the UI thread even when no remote roles came back.
                    fetchComments()
                }
            }
        } else {
            fetchComments()
        }
    }

    fun fetchComments() {
        commentAble.let {
            // The API page is one more than the presenter's, so presenter page 0 requests page 1.
            CommentAPI.getComments(it.key, it.title, it.url,
                    (presenter.pageIndex + 1),
                    object : OnSocialCallBack() {
                        override fun OnFail(msg: String) {
                            presenter.view?.showError(msg)
                            done(false)
                        }

                        override fun OnSucceed() {
                            // The host's page field receives the total comment count from the
                            // callback.
                            commentAble.page = mCommentsTotalCount
                            mComments.forEach {
                                it.layoutSpanSize = spanSize
                            }
                            presenter.view?.showRoles(
                                    (mComments as ArrayList<IRole>).apply {
                                        // The title block is prepended only on page zero, so later
                                        // pages add plain comments.
                                        blockTitle?.let {
                                            if (presenter.pageIndex == 0) {
                                                it.layoutSpanSize = spanSize
                                                add(0, it)
                                            }
                                        }
                                    })
                            done(true)
                        }
                    })
        }
    }
}
