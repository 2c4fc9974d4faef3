/*
 * Loads a topic's hot comments into the role view. The three setters must supply key, title and
 * URL before load is called. On success it shows the list from getMHotComments, and on failure it
 * shows the message and reports false.
 */
package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContracts

class HotCommentPresenter : BasePresenter<RoleContracts.RoleView>() {
	private var topicKey = ""
	private var topicTitle = ""
	private var topicUrl = ""

	fun setTopicKey(key: String) {
		topicKey = key
	}

	fun setTopicTitle(title: String) {
		topicTitle = title
	}

	fun setTopicUrl(url: String) {
		topicUrl = url
	}

	override fun load(done: (Boolean) -> Unit) {
		super.load(done)
		val callback = object : OnSocialCallBack() {
			override fun OnSucceed() {
				getMView()?.showRoles(getMHotComments() as ArrayList<IRole>)
				done.invoke(true)
			}

			override fun OnFail(msg: String) {
				getMView()?.showError(msg)
				done.invoke(false)
			}
		}
		// Only page index 0 fetches; later pages add nothing and report success at once.
		if (getPageIndex() == 0) {
			CommentAPI.loadTopic(topicKey, topicTitle, topicUrl, callback, 50)
		} else {
			done.invoke(true)
		}
	}
}
