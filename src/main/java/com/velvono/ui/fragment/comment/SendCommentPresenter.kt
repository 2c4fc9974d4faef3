package com.velvono.ui.fragment.comment

import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.LoadListener
import com.velvono.ui.base.RoleContracts

/**
 * Loads comments the user has sent into the role view one page at a time. On success it shows
 * getMComments, on failure the error message, then reports the outcome through done.
 */
class SendCommentPresenter : BasePresenter<RoleContracts.RoleView>(), LoadListener {
	override fun load(done: (Boolean) -> Unit) {
		super.load(done)
		val callback = object : OnSocialCallBack() {
			override fun OnSucceed() {
				getMView()?.showRoles(getMComments() as ArrayList<IRole>)
				done.invoke(true)
			}

			override fun OnFail(msg: String) {
				getMView()?.showError(msg)
				done.invoke(false)
			}
		}
		// The API gets getPageIndex() + 1, so index 0 requests page 1.
		CommentAPI.getSendComments(getPageIndex() + 1, callback)
	}

}
