/*
 * Fetches one page of roles from SpiderMandi off the main thread, using pageIndex and the mutable
 * params, then hands the list to the view and reports success on the UI thread.
 */
package com.velvono.ui.fragment.news

import com.velvono.data.spider.SpiderMandi
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContracts
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class NewsListPresenter : BasePresenter<RoleContracts.RoleView>() {
    var params = SpiderMandi.Params()

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        doAsync {
            val list = SpiderMandi().load(pageIndex, params)

            uiThread {
                mView?.showRoles(list)
                done(true)
            }
        }
    }
}
