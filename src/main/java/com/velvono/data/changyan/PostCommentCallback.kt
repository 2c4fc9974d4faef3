/*
 * This is the second stage of posting a comment. OnSucceed here means login finished, and it then
 * submits the comment through the Changyan SDK and passes the SDK's answer to the outer callback.
 * A login failure is forwarded the same way.
 */
package com.velvono.data.changyan

import com.velvono.share.LogTags
import com.sohu.cyan.android.sdk.http.response.SubmitResp
import com.zyyoona7.lib.g

/**
 * Runs after login: submits value into topic rootID, answering comment parentID (0 for none).
 * The image urls go as one encoded attachment url, metadata as is.
 */
internal class PostCommentCallback(private val callback: OnSocialCallBack, private val value: String, private val rootID: Long,
                                   private val parentID: Long, private val urls: ArrayList<String>,
                                   private val metadata: String = "") : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        callback.OnFail(msg)
    }

    override fun OnSucceed() {
        // With no images the attachment is an empty string, so formatAttachUrls only runs with at
        // least one url.
        val attach = if (urls.isEmpty()) "" else CommentAPI.formatAttachUrls(urls)
        // The text is encoded by LoginAPI here, while metadata arrives already encoded from
        // callers such as PostJsonCallback.
        CySdk.CYAN_SDK!!.submitComment(rootID, LoginAPI.encodeContent(value), parentID, attach, metadata,
                object : CommentAPI.RequestListener<SubmitResp>() {
                    override fun onRequestSucceeded(resp: SubmitResp?) {
                        g.F("postComment succeed topic=$rootID parent=$parentID id=${resp?.id}", LogTags.instance.cyTag)
                        callback.OnSucceed()
                    }

                    override fun onFail(msg: String) {
                        callback.OnFail(msg)
                    }
                })
    }
}
