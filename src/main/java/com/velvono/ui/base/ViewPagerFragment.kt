/*
 * Hosts a tab layout over a ViewPager whose tab titles arrive as a string list in the arguments.
 * In onActivityCreated it adds the header view, reads the titles, gives the pager an adapter that
 * asks pageFactory for each page, links the tabs to the pager, applies padding and finally runs
 * mainToolbarConfigurator. Subclasses reshape it by overriding those open members.
 */
package com.velvono.ui.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

open class ViewPagerFragment : BaseFragment() {

    private var mHeaderView: View? = null
    private var mEnablePullRefresh = true

    /**
     * Replaced in onActivityCreated; its size is the adapter's page count and each entry is a tab
     * label.
     */
    var titles = arrayListOf<String>()
        private set

    // 是否需要延时TOOLBAR高度
    open var toolbarPaddingEnabled = true

    open var mainToolbarConfigurator: (tablayout: CoordinatorTabLayout) -> Unit = MainToolbarConfigurator

    val backToolbarConfigurator: (tablayout: CoordinatorTabLayout) -> Unit = {
        ToolbarDelegate().bind(it.mToolbar).initBackAbleToolbar(this)
    }

    private val leftToolbarConfigurator: (tablayout: CoordinatorTabLayout) -> Unit = LeftToolbarConfigurator

    /**
     * Called for each position; the adapter casts the result to Fragment.
     */
    open var pageFactory: (position:Int) -> SupportFragment = CommentPageFactory

    companion object {
        /**
         * Argument key for the tab title string list.
         */
        val titlesKey = "titles"
    }

    open fun applyToolbarPadding() {
        if (toolbarPaddingEnabled) {
            // Needs the inflated view; called before onCreateView this throws.
            view!!.findViewById<CoordinatorTabLayout>(R.id.coordinatortablayout)!!
                    .setToolbarPadding(toolbarPadding)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<CoordinatorTabLayout>(R.id.coordinatortablayout)!!
                .addHeaderView(mHeaderView)
        // Missing arguments or a missing key give an empty list, so there are no pages.
        titles = arguments?.getStringArrayList(titlesKey) ?: arrayListOf<String>()
        val pager = view!!.findViewById<ViewPager>(R.id.view_pager)!!
        // Keeps three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3)
        pager.adapter = object : FragmentTabAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return titles.size
            }
            override fun getItem(position: Int): Fragment {
                return pageFactory.invoke(position) as Fragment
            }
            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        view!!.findViewById<CoordinatorTabLayout>(R.id.coordinatortablayout)!!
                .setupWithViewPager(pager)
        applyToolbarPadding()
        // Runs after tab setup and padding, so toolbar configuration comes last.
        mainToolbarConfigurator.invoke(view!!.findViewById<CoordinatorTabLayout>(R.id.coordinatortablayout)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_viewpager, container, false)
    }

    abstract class FragmentTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm)

}
