package com.velvono.data.changyan

import com.velvono.share.LogTags
import com.zyyoona7.lib.g

/**
 * Once the topic id is known, posts content as a new comment carrying json in its metadata.
 */
internal class PostJsonCallback(private val callback: OnSocialCallBack, private val title: String,
                                private val json: String, private val content: String) : (Long, String) -> Unit {
    override fun invoke(topicID: Long, msg: String) {
        // 0 means the topic lookup failed.
        if (topicID == 0L) {
            callback.OnFail(msg)
            return
        }
        g.F("postJsonData title=$title topic=$topicID", LogTags.instance.cyTag)
        // Parent 0 makes a top-level comment with no images; the json goes encoded into the
        // metadata.
        LoginAPI.afterLogin(PostCommentCallback(callback, content, topicID, 0, ArrayList(), LoginAPI.encodeJson(json)))
    }
}
