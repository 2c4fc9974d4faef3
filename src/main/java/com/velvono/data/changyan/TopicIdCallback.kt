package com.velvono.data.changyan

import com.velvono.share.LogTags
import com.zyyoona7.lib.g

/**
 * Hands the id of the topic just loaded to done, or 0 and the reason.
 */
internal class TopicIdCallback(private val title: String, private val url: String,
                               private val done: (Long, String) -> Unit, private val key: String) : OnSocialCallBack() {
    override fun OnSucceed() {
        g.F("topic id loaded key=$key id=$mTopicId title=$title url=$url", LogTags.instance.cyTag)
        // On success the message is always empty, so callers test the id for 0, not the message.
        done(mTopicId, "")
    }

    override fun OnFail(msg: String) {
        done(0L, msg)
    }
}
