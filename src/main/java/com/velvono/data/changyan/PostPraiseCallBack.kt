/*
 * Runs a praise request once an earlier step succeeds. It first resolves the topic ID for topicKey
 * through CommentAPI.getTopicID, then sends a DING comment action for commentId, and every outcome
 * is passed on to the wrapped socialCallBack.
 */
package com.velvono.data.changyan

import com.velvono.share.LogTags
import com.sohu.cyan.android.sdk.api.CyanSdk
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.CommentActionResp
import com.zyyoona7.lib.g

/**
 * 点赞
 */
class PostPraiseCallBack(private val socialCallBack: OnSocialCallBack, private val topicKey:String, private val commentId: Long, private val praise:Boolean) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        socialCallBack.OnFail(msg)
    }

    override fun OnSucceed() {
        CommentAPI.getTopicID(topicKey, "", "") { topicId: Long, error: String ->
            if (topicId == 0L) {
                socialCallBack.OnFail(error)
                return@getTopicID
            }
            CySdk.CYAN_SDK!!.commentAction(topicId, commentId, CyanSdk.CommentActionType.DING, object : CyanRequestListener<CommentActionResp> {
                override fun onRequestFailed(e: CyanException?) {
                    g.I("start postPrise fail! key=$topicKey comment id $commentId praise=$praise", LogTags.instance.cyTag) // 打印错误信息

                    socialCallBack.OnFail(e?.error_msg?:"")
                }

                override fun onRequestSucceeded(commentActionResp: CommentActionResp?) {
                    g.F("start postPrise succeed! key=$topicKey comment id $commentId praise=$praise", LogTags.instance.cyTag)

                    // The returned count is stored before OnSucceed so the callback can read it; a
                    // null response yields 0.
                    socialCallBack.mPraiseCount = commentActionResp?.count?:0
                    socialCallBack.OnSucceed()
                }

            })
        }

    }
}
