/*
 * On click shows a selector dialog with an empty title that lists publishBlockInfo.mDesSelect, and
 * puts the chosen entry into the delegate's mEdit.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.data.info.PublishItemInfo
import org.jetbrains.anko.selector

class PublishBlockDelegateInitClick(private val delegate: PublishItemHolder.PublishBlockDelegate, private val publishBlockInfo: PublishItemInfo.PublishBlockInfo) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = v.context
        context.selector("", publishBlockInfo.mDesSelect) { dialog, which ->
            val edit = delegate.mEdit
            if (edit != null)
                edit.setText(publishBlockInfo.mDesSelect[which])
        }
    }
}
