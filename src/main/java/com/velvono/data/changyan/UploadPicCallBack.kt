/*
 * Turns an OnSocialCallBack outcome into CyanRequestListener calls. A failure message is wrapped
 * in a new CyanException, and success starts uploading the file at filePath through attachUpload,
 * whose result goes straight to listener.
 */
package com.velvono.data.changyan

import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import java.io.File

/**
 * 上传图片
 */
class UploadPicCallBack(private val listener: CyanRequestListener<AttachementResp>, private val filePath: String) : OnSocialCallBack() {
    override fun OnFail(msg: String) {
        listener.onRequestFailed(CyanException()
                .apply {
                    error_msg = msg
                })
    }

    override fun OnSucceed() {
        // A CyanException thrown while starting the upload reaches the same failure path as one
        // reported later.
        try {
            CySdk.CYAN_SDK!!.attachUpload(File(filePath), object : CyanRequestListener<AttachementResp> {
                override fun onRequestFailed(e: CyanException) {
                    listener.onRequestFailed(e)
                }

                override fun onRequestSucceeded(attachementResp: AttachementResp) {
                    listener.onRequestSucceeded(attachementResp)
                }
            })
        } catch (e: CyanException) {
            listener.onRequestFailed(e)
        }
    }
}
