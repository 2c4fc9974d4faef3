/*
 * Function object used as the done callback of getTopicID. Given a resolved topic id, it fetches
 * one page of topic comments and flattens them into socialCallBack.mComments for display. Each
 * top-level comment is followed by its replies, numbered from 1 and tagged with the topic key and
 * the top-level comment id. Long reply chains are collapsed around a "see all" placeholder. The
 * total count is stored on the callback before OnSucceed, and SDK failures reach OnFail through
 * CommentAPI.RequestListener.
 */
package com.velvono.data.changyan

import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.velvono.share.LogTags
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp
import com.zyyoona7.lib.g

internal class GetCommentsCallback(private val socialCallBack: OnSocialCallBack, private val page: Int, private val key: String) : (Long, String) -> Unit {
    override fun invoke(topicID: Long, msg: String) {
        // An id of 0 means topic resolution failed, and msg carries the reason.
        if (topicID == 0L) {
            socialCallBack.OnFail(msg)
        } else {
            CySdk.CYAN_SDK!!.getTopicComments(topicID, CommentAPI.PARM_PAGE_SIZE, page, CommentAPI.PARM_STYLE, "",
                    CommentAPI.PARM_DEPTH, CommentAPI.PARM_SUB_SIZE, object : CommentAPI.RequestListener<TopicCommentsResp>() {
                override fun onRequestSucceeded(resp: TopicCommentsResp?) {
                    // 这个需要传递给外面
                    socialCallBack.mCommentsTotalCount = resp?.cmt_sum ?: 0
                    // Results are appended to mComments without clearing it, so a reused callback
                    // collects entries across pages.
                    var comments = resp?.comments
                    if (comments == null) comments = ArrayList()
                    for (comment in comments) {
                        var info = CommentInfo()
                        var QandA = info.init(comment)
                        // init(Comment) clears topicKey, so it is set afterwards
                        QandA.topicKey = key
                        socialCallBack.mComments.add(QandA)
                        if (QandA.replays.size > 0) {
                            var list = ArrayList<CommentInfo>()
                            // Replies are copied into a list before numbering; mReplayIndex is the
                            // 1-based position within the chain.
                            var sub = QandA.replays.toList()
                            var index = 1
                            for (reply in sub) {
                                reply.mReplayIndex = index
                                reply.topicKey = key
                                reply.top_floor_comment_id = QandA.comment_id
                                index += 1
                                list.add(reply)
                            }
                            var count = sub.size // 总的对话数目
                            // 回复超过2条时折叠中间部分
                            if (count > 2) {
                                var firstReply = list[0]
                                // For 5 replies breakIndex is 4: the first reply stays, list[1..4)
                                // (3 replies) goes into the placeholder, and list[4..5) keeps the
                                // last reply visible. With 3 replies the placeholder holds one.
                                var breakIndex = count - 2 + 1
                                var startIndex = breakIndex
                                var endIndex = count
                                var lastMulti = list.subList(startIndex, endIndex)
                                var menu = list.subList(1, breakIndex)
                                socialCallBack.mComments.add(firstReply)

                                var see = CommentInfo()
                                see.replays.addAll(menu)
                                // The "x" in the hint string is replaced by the number of hidden
                                // replies.
                                see.name = Res.str(R.string.hint_see_all).replace("x", menu.size.toString())
                                see.type = IRole.TYPE.COMMENT_SEE_ALL
                                socialCallBack.mComments.add(see)
                                socialCallBack.mComments.addAll(lastMulti)
                            } else {
                                // One or two replies are shown in full.
                                socialCallBack.mComments.addAll(list)
                            }
                        }
                    }

                    g.F("getComments succeed key=" + key + " page=" + page + " result=" + resp?.comments?.size + " total=" + socialCallBack.mCommentsTotalCount, LogTags.instance.cyTag)
                    socialCallBack.OnSucceed()
                }

                override fun onFail(msg: String) {
                    g.I("getComments fail " + key + " " + page + " ", LogTags.instance.cyTag)
                    socialCallBack.OnFail(msg)
                }
            })
        }
    }

}
