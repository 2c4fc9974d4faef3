/*
 * Hosts a main screen with a three-item bottom navigation bar and swaps child tab fragments into
 * the tab container as tabs are selected. onCreate reads the starting tab position from the
 * arguments and registers this fragment with FragmentNavigator. onCreateView inflates the layout
 * and builds the bar. onActivityCreated then selects that position and runs the selection handler
 * once by hand. Each selection writes its position back into the arguments, so a recreated
 * fragment starts on the last chosen tab.
 */
package com.velvono.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.tab_topic.TabTopicFragment
import com.velvono.ui.fragment.tab_topic.TopicFragment
import me.yokeyword.fragmentation.SupportFragment

open class BaseMainFragment : BaseFragment() {

  protected var bottomNavigationBar: BottomNavigationBar? = null

  /**
   * Index of the selected tab; it stays 0 when there are no arguments or the key is absent.
   */
  private var mPos: Int = 0

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    bottomNavigationBar?.setFirstSelectedPosition(mPos)?.initialise()
    // Calls the handler directly so the child fragment for mPos is shown on first display; this
    // relies on onCreateView having already set bottomNavigationBar.
    mTabSelectedListener.onTabSelected(mPos)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      mPos = it.getInt(POS_KEY)
    }

    FragmentNavigator.setCurrentFragment(this)
  }

  open fun setupBottomNavigation(view: View): View {
    bottomNavigationBar = view.findViewById(R.id.bottom_navigation_bar)
    bottomNavigationBar?.addItem(BottomNavigationItem(Res.drawable(R.drawable.main_tab_discover), R.string.main_tab_video))
      ?.addItem(BottomNavigationItem(Res.drawable(R.drawable.main_tab_home), R.string.main_tab_home))
      ?.addItem(BottomNavigationItem(Res.drawable(R.drawable.mantab_social), R.string.main_tab_social))
    bottomNavigationBar?.setTabSelectedListener(mTabSelectedListener)
    return view
  }

  /**
   * Only onTabSelected acts; unselect and reselect do nothing.
   */
  val mTabSelectedListener = object : BottomNavigationBar.OnTabSelectedListener{
    override fun onTabSelected(position: Int) {
      //当tab选中时调用
      arguments?.putInt(posKey, position)
      showTab(position)
    }

    override fun onTabUnselected(position: Int) {
    //当tab取消选中时回调
    }

    override fun onTabReselected(position: Int) {
      //当用户再次选中tab时回调
    }
  }

  /**
   * On first use of a tab, create() builds its fragment and loads it as the only root in
   * fl_tab_container with index 0 shown; later selections only bring the existing instance forward
   * through showHideFragment.
   */
  fun showTabFragment(fragment: SupportFragment?, create: () -> SupportFragment) {
    if (fragment == null) {
      loadMultipleRootFragment(R.id.fl_tab_container, 0, create())
    } else {
      showHideFragment(fragment)
    }
  }

  open fun showTab(position: Int) {
    // Position 0 and any unlisted value fall into the empty branch, so the visible child fragment
    // does not change.
    when (position) {
      1 -> {
        val fragment = findChildFragment(CommentFragment::class.java)
        showTabFragment(fragment) {
          CommentFragment.newInstance("test1")
        }
      }
      2 -> {
        val fragment = findChildFragment(TopicFragment::class.java)
        showTabFragment(fragment) {
          TabTopicFragment.Companion.newInstance()
        }
      }

      else -> {
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_main, container, false)
    return setupBottomNavigation(view)
  }

  companion object {
    val posKey: String
      get() = POS_KEY
    private val POS_KEY = "arg_pos"
  }
}
