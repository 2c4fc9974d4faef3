/*
 * Home screen fragment with three bottom navigation tabs, each shown as a child fragment.
 * setupBottomNavigation adds the items and hands tab clicks to mTabSelectedListener; showTab then
 * maps a tab position to a child fragment. The order of the addItem calls fixes those positions,
 * so the two must change together.
 */
package com.velvono.survive

import android.os.Bundle
import android.view.View

import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.velvono.data.Res
import com.velvono.survive.fragment.tab_home.TabHomeFragment
import com.velvono.survive.fragment.tab_news.TabNewsFragment
import com.velvono.ui.fragment.BaseMainFragment
import com.velvono.ui.fragment.tab_topic.TabTopicFragment

/**
 * 描述:     主页Fragment
 */
class MainFragment : BaseMainFragment() {

    override fun setupBottomNavigation(view: View): View {
        bottomNavigationBar = view.findViewById(R.id.bottom_navigation_bar)

        bottomNavigationBar?.addItem(
                BottomNavigationItem(Res.drawable(R.drawable.main_tab_discover), "攻略"))
        bottomNavigationBar?.addItem(
                BottomNavigationItem(Res.drawable(R.drawable.main_tab_home), "主页"))
        bottomNavigationBar?.addItem(
                BottomNavigationItem(Res.drawable(R.drawable.mantab_social), "营地"))

        bottomNavigationBar?.setTabSelectedListener(mTabSelectedListener)
        return view
    }

    /**
     * Each branch passes any existing child of that class plus a lambda that builds a new one;
     * positions outside 0 to 2 do nothing.
     */
    override fun showTab(position: Int) {
        when (position) {
            0 -> showTabFragment(findChildFragment(TabNewsFragment::class.java)) { TabNewsFragment.create() }
            1 -> showTabFragment(findChildFragment(TabHomeFragment::class.java)) { TabHomeFragment.Companion.newInstance() }
            2 -> showTabFragment(findChildFragment(TabTopicFragment::class.java)) { TabTopicFragment.Companion.newInstance() }
        }
    }

    companion object {
        /**
         * Stores 1 under posKey, which is the position of the second item.
         */
        fun create(): MainFragment {
            val fragment = MainFragment()
            val bundle = Bundle()
            bundle.putInt(posKey, 1)
            fragment.arguments = bundle
            return fragment
        }
    }
}
