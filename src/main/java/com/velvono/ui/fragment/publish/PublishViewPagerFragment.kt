/*
 * Builds the tab pages for one publish key read from this fragment's arguments. Page index 1 is a
 * hot comments page for the topic that PublishItemInfo gives for the key. Every other index is a
 * PublishListFragment for the same key. The toolbar gets a back button, and the view is wrapped
 * for swipe-back.
 */
package com.velvono.ui.fragment.publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.data.info.PublishItemInfo
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentHotFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

open class PublishViewPagerFragment : ViewPagerFragment() {
    override var pageFactory:(Int)->SupportFragment= { pos->
        when {
            // For example, positions 0 and 2 both yield a list page, and only position 1 yields
            // comments.
            pos != 1 ->{
                // A missing argument gives "", which is passed on unchanged.
                val key = arguments?.getString(publishKeyArg) ?: ""
                PublishListFragment.create(key)
            }
            else ->{
                val key = arguments?.getString(publishKeyArg) ?: ""
                val info =  PublishItemInfo.newInstance(key)
                CommentHotFragment.newInstance(
                                 info.topicKey,
                                 info.topicTitle,)
            }
        }
    }

  override var  mainToolbarConfigurator: (CoordinatorTabLayout) -> Unit  = { tablayout ->
      ToolbarDelegate().bind(tablayout.mToolbar).initBackAbleToolbar(this)
  }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  = attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))

    companion object PublishPagerArgs{
        // Holds the same string as PublishListFragment.publishKeyArg, but it is read here from
        // this pager's own arguments.
        val publishKeyArg = "arg_publish_key"
    }
}
