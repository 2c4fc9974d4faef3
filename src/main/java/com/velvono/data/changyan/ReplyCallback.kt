/*
 * This receives the topic id from a getTopicID lookup and loads one page of replies under a
 * comment. Each reply is appended as a CommentInfo to the caller's mComments before success is
 * reported. A zero id means the lookup failed, and its message is reported instead. Page size
 * comes from CommentAPI.PARM_PAGE_SIZE.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.sohu.cyan.android.sdk.http.response.CommentRepliesResp

/**
 * Once the topic id is known, loads one page of the replies under comment commentId.
 */
internal class ReplyCallback(private val socialCallBack: OnSocialCallBack, private val commentId: Long,
                             private val page: Int, private val key: String) : (Long, String) -> Unit {
    override fun invoke(topicID: Long, msg: String) {
        if (topicID == 0L) {
            socialCallBack.OnFail(msg)
            return
        }
        CySdk.CYAN_SDK!!.getCommentReplies(topicID, commentId, CommentAPI.PARM_PAGE_SIZE, page,
                object : CommentAPI.RequestListener<CommentRepliesResp>() {
                    override fun onRequestSucceeded(resp: CommentRepliesResp?) {
                        // A null response or comment list still ends in OnSucceed, with nothing
                        // added.
                        resp?.comments?.forEach {
                            // init(Comment) clears topicKey, so it is set afterwards
                            socialCallBack.mComments.add(CommentInfo().init(it).apply {
                                topicKey = key
                                // Every reply on the page records the comment it hangs under.
                                top_floor_comment_id = commentId
                            })
                        }
                        socialCallBack.OnSucceed()
                    }

                    override fun onFail(msg: String) {
                        socialCallBack.OnFail(msg)
                    }
                })
    }
}
