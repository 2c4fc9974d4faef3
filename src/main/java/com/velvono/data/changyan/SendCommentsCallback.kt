/*
 * This runs once login succeeds and fetches one page of the user's own comments. It stores the
 * total count and each comment, built by initSend, in the outer callback. Login failures and
 * request failures both go to the outer OnFail.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.sohu.cyan.android.sdk.http.response.UserCommentResp

/**
 * Runs after login: one page of the current user's own comments.
 */
internal class SendCommentsCallback(private val socialCallBack: OnSocialCallBack, private val page: Int) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        socialCallBack.OnFail(msg)
    }

    override fun OnSucceed() {
        CySdk.CYAN_SDK!!.getUserComments(page, CommentAPI.PARM_PAGE_SIZE, object : CommentAPI.RequestListener<UserCommentResp>() {
            override fun onRequestSucceeded(resp: UserCommentResp?) {
                // A null response gives a total of 0 and an empty page, still reported as success.
                socialCallBack.mCommentsTotalCount = resp?.total_num ?: 0
                resp?.comments?.forEach { socialCallBack.mComments.add(CommentInfo().initSend(it)) }
                socialCallBack.OnSucceed()
            }

            override fun onFail(msg: String) {
                socialCallBack.OnFail(msg)
            }
        })
    }
}
