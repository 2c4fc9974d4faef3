package com.velvono.data.changyan

/**
 * Runs once the local images are uploaded (their urls in mUploadUrls): posts the comment with
 * them into the topic of key.
 */
internal class PostImagesCallback(private val key: String, private val title: String, private val url: String,
                                  private val callback: OnSocialCallBack, private val parentID: Long,
                                  private val value: String) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        callback.OnFail(msg)
    }

    override fun OnSucceed() {
        // mUploadUrls is read when the topic id arrives, after the upload has filled it. An id of
        // 0 means the lookup failed, and the chain ends with its message.
        CommentAPI.getTopicID(key, title, url) { topicID, msg ->
            if (topicID == 0L) callback.OnFail(msg)
            else CommentAPI.postComment(topicID, parentID, value, mUploadUrls, callback)
        }
    }
}
