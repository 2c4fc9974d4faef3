/*
 * Loads an article's rows through CommentController. load binds this presenter as topic host
 * together with the done callback, supplies a local role builder and refreshes. key, title and url
 * mirror fields the fragment sets, and element must be assigned before load for any row to appear.
 */
package com.velvono.ui.fragment.news

import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.share.CommentController
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.TopicHost

class WebViewPresenter : BasePresenter<RoleContracts.RoleView>(), TopicHost {
    var topicKey: String = ""
    var topicName: String = ""
    var topicUrl: String = ""

    override var page: Int = 0

    override val key: String get() = topicKey

    override val title: String get() = topicName

    override val url: String get() = topicUrl

    var element: WebViewFragment.WebViewElement? = null

    private val loader = CommentController()

    override fun load(done: (Boolean) -> Unit) {
        loader.bind(this, this, done)
        loader.localRoles = { this.buildRoles() }
        loader.refresh()
    }

    private fun buildRoles(): ArrayList<IRole> {
        val result = ArrayList<IRole>()
        // An empty list is returned when there is no element or when images are disabled. A blank
        // parsedHtml gives the rows BigImageHolder builds from imgs; otherwise the element itself
        // is the single row.
        val ele = element ?: return result

        if (!ele.imageEnabled) {
            return result
        }

        element?.let {
            if (it.parsedHtml.isNullOrEmpty()) {
                val imgList = BigImageHolder.getBigImageInfos(it.imgs) as ArrayList<IRole>
                result.addAll(imgList)
                return result
            } else {
                result.add(it)
            }
        }

        return result
    }
}
