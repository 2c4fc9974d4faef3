/*
 * Handles the result of one picture upload. The returned URL is appended to uploadUrls and
 * progress gets the new count, then the same filePaths, callback, list and progress are handed
 * back to CommentAPI.uploadPics; failures go to OnFail, with an empty string when no message
 * exists.
 */
package com.velvono.data.changyan

import com.velvono.share.LogTags
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.zyyoona7.lib.g

class UploadPicsListener(private val onSocialCallBack: OnSocialCallBack, private val uploadUrls: ArrayList<String>, private val path: String, private val progress: (Int) -> Unit, private val filePaths: ArrayList<String>) : CyanRequestListener<AttachementResp> {

    override fun onRequestFailed(e: CyanException?) {
        onSocialCallBack.OnFail(e?.error_msg?:"")
    }

    override fun onRequestSucceeded(attachementResp: AttachementResp?) {
        // A null response returns quietly, with no URL added, no progress and no further call.
        attachementResp?:return
        // 传输完成
        uploadUrls.add(attachementResp.url)
        g.F("upload path succeed " + path + " " + attachementResp.url, LogTags.instance.cyTag)
        progress.invoke(uploadUrls.size)
        CommentAPI.uploadPics(filePaths, onSocialCallBack, uploadUrls, progress)
    }
}
