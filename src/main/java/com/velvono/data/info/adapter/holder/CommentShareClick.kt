/*
 * Singleton listener whose every click just calls ShareHelper.share().
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.share.ShareHelper

object CommentShareClick : View.OnClickListener {
    override fun onClick(v: View) {
        ShareHelper.share()
    }
}
