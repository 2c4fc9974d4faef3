/*
 * Binds two toolbar tabs to comment results. Each tab starts with its badge hidden and asks
 * CommentAPI for comments. It then passes the first result's comment_id or content to a
 * ValueNotifier, along with a block that shows the badge. A click hides the badge, calls
 * flushValue, and then either opens MainSettingFragment or runs the caller's action.
 */
package com.velvono.share

import android.content.Context
import android.view.View
import com.velvono.common.R
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.CommentInfo
import com.velvono.ui.fragment.MainSettingFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.view.ToolbarTab

object CommentTabBinder {
    fun bindComment(context: Context, mKey: String, tab: ToolbarTab) {
        tab.showNotify(false, LoginAPI.getUserAvatar())

        val notifier = ValueNotifier(mKey)
        // shared between the comment callback and the click listener
        var loggedIn = false
        CommentAPI.getReceiveComments(0, object : OnSocialCallBack() {
            override fun OnSucceed() {
                // An empty list leaves the badge hidden. Only the first entry is read, and it must
                // be a CommentInfo or the cast throws.
                if (mComments.size > 0) {
                    notifier.update((mComments[0] as CommentInfo).comment_id) {
                        // loggedIn is captured by both this block and the click listener, so a
                        // value set here is what the next click passes on.
                        loggedIn = true
                        tab.showNotify(true, LoginAPI.getUserAvatar())
                    }
                }
            }

            override fun OnFail(msg: String) {}
        })
        tab.setOnClickListener {
            tab.showNotify(false, LoginAPI.getUserAvatar())
            notifier.flushValue()

            FragmentNavigator.start(MainSettingFragment.newInstance(loggedIn))
            // The flag is passed and then cleared, so a second click with no new notification
            // opens the fragment with false.
            loggedIn = false
        }
    }

    fun bindSearchTopic(context: Context, searchTopicKey: String, tab: ToolbarTab, click: () -> Unit) {
        tab.showNotify(false, "", R.drawable.ic_search)
        val notifier = ValueNotifier(searchTopicKey)
        // The same key is passed for all three string arguments.
        CommentAPI.loadTopic(searchTopicKey, searchTopicKey, searchTopicKey, CommentSearchCallback(notifier, tab), 20)
        tab.setOnClickListener(SearchClickListener(tab, notifier, click))
    }

    class SearchClickListener(val tab: ToolbarTab, val notifier: ValueNotifier, val click: () -> Unit): View.OnClickListener {
        override fun onClick(view: View?) {
            tab.showNotify(false, "", R.drawable.ic_search)
            notifier.flushValue()

            click()
        }
    }

    class CommentSearchCallback(val notifier: ValueNotifier, val tab: ToolbarTab): OnSocialCallBack() {
        override fun OnSucceed() {
            if (mComments.size > 0) {
                // The search tab tracks the first comment's content rather than its comment_id.
                notifier.update((mComments[0] as CommentInfo).content) {
                    tab.showNotify(true, "", R.drawable.ic_search)
                }
            }
        }

        override fun OnFail(msg: String) {}
    }
}
