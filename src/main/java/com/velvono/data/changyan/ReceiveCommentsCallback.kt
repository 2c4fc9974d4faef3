/*
 * OnSocialCallBack whose success triggers a fetch of one page of replies to the signed-in user.
 * Each reply is converted with initRecive and appended to the wrapped callback's mComments, and
 * the SDK total is stored in mCommentsTotalCount before OnSucceed. Failures from either step are
 * forwarded to the wrapped callback's OnFail.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.share.LogTags
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.UserReplyResp
import com.zyyoona7.lib.g

class ReceiveCommentsCallback(private val socialCallBack: OnSocialCallBack, private val page: Int) : OnSocialCallBack() {

    override fun OnFail(msg: String) {
        socialCallBack.OnFail(msg)
    }

    override fun OnSucceed() {
        CySdk.CYAN_SDK!!.getUserNewReply(page, CommentAPI.PARM_PAGE_SIZE, object : CyanRequestListener<UserReplyResp> {
            override fun onRequestSucceeded(resp: UserReplyResp?) {
                // Defaults to 0 when the response is null, and a null reply list is treated as
                // empty.
                socialCallBack.mCommentsTotalCount = resp?.total_num ?: 0
                var replies = resp?.replies
                if (replies == null) replies = ArrayList()

                for (comment in replies) {
                    socialCallBack.mComments.add(CommentInfo().apply {
                        topicKey = key
                    }.initRecive(comment))
                }

                g.F("start getReceiveComments" + " total num = " + resp?.total_num + "  size =" + resp?.replies?.size + " total=" + socialCallBack.mCommentsTotalCount,
                        LogTags.instance.cyTag)
                socialCallBack.OnSucceed()

            }

            override fun onRequestFailed(e: CyanException?) {
                g.I("start getReceiveComments", LogTags.instance.cyTag)
                // Unlike CommentAPI.RequestListener, only error_msg is passed on, or "" when the
                // exception is null.
                socialCallBack.OnFail(e?.error_msg ?: "")
            }
        })
    }
}
