package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.share.LogTags
import com.velvono.share.LongCache
import com.sohu.cyan.android.sdk.entity.Comment
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp
import com.zyyoona7.lib.g

/**
 * Fills callback with the loaded topic: its id (cached for getTopicID), comment count, first page
 * and hot comments.
 */
internal class LoadTopicListener(private val callback: OnSocialCallBack, private val key: String,
                                 private val title: String, private val url: String) : CommentAPI.RequestListener<TopicLoadResp>() {
    override fun onRequestSucceeded(resp: TopicLoadResp?) {
        // A null response is reported as the failure "no topic" and fills nothing.
        resp ?: return onFail("no topic")
        // Cached under "topic_" plus the key; for example, key "chat" is stored as "topic_chat".
        LongCache("topic_" + key).write(resp.topic_id)
        callback.mTopicId = resp.topic_id
        callback.mCommentsTotalCount = resp.cmt_sum
        // Comments are appended, so entries already in the callback stay.
        resp.comments.forEach { callback.mComments.add(info(it)) }
        resp.hots.forEach { callback.mHotComments.add(info(it)) }
        g.F("loadTopic succeed key=$key title=$title url=$url id=${resp.topic_id} total=${resp.cmt_sum}", LogTags.instance.cyTag)
        // All fields are filled before OnSucceed, so the receiver can read them there.
        callback.OnSucceed()
    }

    // init(Comment) clears topicKey, so it is set afterwards
    private fun info(c: Comment) = CommentInfo().init(c).apply { topicKey = key }

    override fun onFail(msg: String) {
        callback.OnFail(msg)
    }
}
