/*
 * This step runs after topic ids are loaded. It asks the Changyan SDK for each topic's comment
 * count and writes it into replyCount. When every request has answered, it appends all topics to
 * the outer callback's mComments and reports success. A shared countdown tracks the open requests,
 * and failed requests count down too, so one failure does not stall the result.
 */
package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.data.info.TopicInfo
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.TopicCountResp

/**
 * After loadTopicIds: reads each topic's comment count into its replyCount, then hands the topics
 * to callback in mComments.
 */
internal class LoadTopicsCallback(private val topicInfos: ArrayList<CommentInfo>,
                                  private val callback: OnSocialCallBack) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        callback.OnFail(msg)
    }

    override fun OnSucceed() {
        // With an empty topic list no request starts, so done() is never called.
        var left = topicInfos.size
        for (info in topicInfos) {
            // A row that is not a TopicInfo asks for topic 0.
            CySdk.CYAN_SDK!!.getCommentCount((info as? TopicInfo)?.id ?: 0L, object : CyanRequestListener<TopicCountResp> {
                override fun onRequestSucceeded(resp: TopicCountResp?) {
                    // empty for none, as CommentInfo shows counts
                    val count = resp?.count ?: 0
                    info.replyCount = if (count == 0) "" else "" + count
                    if (--left == 0) done()
                }

                override fun onRequestFailed(e: CyanException?) {
                    if (--left == 0) done()
                }
            })
        }
    }

    private fun done() {
        callback.mComments.addAll(topicInfos)
        callback.OnSucceed()
    }
}
