/*
 * Click listener for a comment's contact field: for the user's own comment, per LoginAPI.isMe, it
 * opens MainSettingFragment; for anyone else's it copies the contact to the clipboard.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.info.CommentInfo
import com.velvono.share.ShareUtils
import com.velvono.ui.fragment.MainSettingFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator

internal class CommentContactClick(private val element: CommentInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        if (LoginAPI.isMe(element))
            // With no current fragment the ?. call skips start, so the click does nothing.
            FragmentNavigator.getCurrentFragment()?.start(MainSettingFragment.newInstance())
        else
            ShareUtils.copyToClipboard(element.contact)
    }
}
