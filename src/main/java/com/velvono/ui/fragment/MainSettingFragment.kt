/*
 * Builds a swipe-back settings screen with three pager pages: settings, received comments and sent
 * comments. The page titles come from the arguments written by newInstance, and the toolbar gets a
 * back action bound to this fragment.
 */
package com.velvono.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.changyan.LoginAPI
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentReceiveFragment
import com.velvono.ui.fragment.comment.CommentSendFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

class MainSettingFragment : ViewPagerFragment() {
  /**
   * Any position above 2 also yields CommentSendFragment, so an extra title would still get a
   * page.
   */
  override var pageFactory: (Int) -> SupportFragment = { pos ->
    when (pos) {
      0 -> SettingFragment()
      1 -> CommentReceiveFragment()
      2 -> CommentSendFragment()
      else -> CommentSendFragment()
    }
  }
  override var mainToolbarConfigurator: (CoordinatorTabLayout) -> Unit = { tablayout ->
    ToolbarDelegate().bind(tablayout.mToolbar).initBackAbleToolbar(this@MainSettingFragment)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Wraps the pager view built by ViewPagerFragment in a swipe-back layout, so the screen can be
    // dismissed by swiping.
    return this.attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))
  }

  companion object {

    /**
     * The three titles must stay in the same order as pageFactory. When hasReply is false, replyMark
     * is empty and the reply title starts with a single space.
     */
    fun newInstance(hasReply: Boolean = false): MainSettingFragment {
      val args = Bundle()

      args.putBoolean(replyKey, hasReply)
      // The mark is produced by running LoginAPI.decodeContent on an emoji token and is only added
      // when hasReply is true.
      val replyMark = if (hasReply) LoginAPI.decodeContent("[emoji:d83ddd25]") else ""
      args.putStringArrayList(ViewPagerFragment.titlesKey,
        arrayListOf(Res.str(R.string.title_setting), "$replyMark ${Res.str(R.string.title_comment_reply)}", Res.str(R.string.title_comment_send)))
      val fragment = MainSettingFragment()
      fragment.arguments = args
      return fragment
    }

    /**
     * Argument key under which newInstance stores the hasReply flag.
     */
    val replyKey = "arg_has_reply"
  }
}
