/*
 * Shows the roles of one author, whose id is read from the fragment arguments and loaded through a
 * ToutiaoAuthorSpider that uses a web view helper. onActivityCreated sets the id, attaches the
 * helper to an enlarged container, then calls startRefresh. An empty first page is retried after
 * half a second while a view is still bound. The helper is destroyed in onDestroy.
 */
package com.velvono.ui.fragment.news

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.spider.spiders.ToutiaoAuthorSpider
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TouTiaoAuthorFragment : RoleFragment(), RoleContracts.RoleView {

    companion object Statics {
        private val AUTHOR_ID_KEY = "author_id"
    }

    val spider: ToutiaoAuthorSpider = ToutiaoAuthorSpider()

    override val presenter: AuthorPresenter = AuthorPresenter()

    inner class AuthorPresenter : BasePresenter<RoleContracts.RoleView>() {
        var authorId: String = ""

        override fun load(done: (Boolean) -> Unit) {
            super.load(done)
            // On the first page the spider is told to refresh before loading.
            if (this.pageIndex == 0) {
                spider.setRefresh()
            }
            spider.load(authorId) load@{ roles ->
                // 尝试重新刷新
                if (this.pageIndex == 0 && roles.size == 0) {
                    // The wait runs off the UI thread, then the reload is posted back to it. The
                    // reload repeats until roles arrive or mView becomes null.
                    doAsync {
                        // 延时后重新加载, while the screen is still there
                        Thread.sleep(500L)
                        uiThread {
                            this@AuthorPresenter.mView?.let { this@AuthorPresenter.load(done) }
                        }
                    }
                    // Returning here skips done, so the callback fires only once a non-empty first
                    // page or a later page is handled.
                    return@load
                }
                this@AuthorPresenter.mView?.let {
                    it.showRoles(roles)
                }
                done(true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 绑定web，获得更多数据
        presenter.authorId = arguments?.getString(AUTHOR_ID_KEY) ?: ""
        view?.let {
            (it.findViewById<View>(R.id.contian_none) as ViewGroup)?.apply {
                // The container is set to twice the display width and height before the helper
                // attaches to it.
                layoutParams.width = Res.displayWidth() * 2
                layoutParams.height = Res.displayHeigh() * 2
                spider.mJsWebviewHelper.attachTo(this)
            }
        }
        // The refresh starts only after authorId is set, so the first load uses it.
        startRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        spider.mJsWebviewHelper.destory()
    }
}
