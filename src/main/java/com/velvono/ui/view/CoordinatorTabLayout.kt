/*
 * Builds a vertical stack in code: a header frame, the ToolbarHint at icon_big height, and a
 * horizontally scrolling row of TextView tabs two padding20 units tall. setupWithViewPager
 * rebuilds the tabs from the pager's adapter and links both directions: a tab tap sets the pager's
 * item, and a page change recolours the tabs through selectTab. SystemView reads the platform
 * status bar height, which callers can pass to setToolbarPadding.
 */
package com.velvono.ui.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.Res

/**
 * The top of a pager screen: an optional header, the toolbar (mToolbar) and a row of tabs that
 * follows a ViewPager.
 */
class CoordinatorTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mHeader = FrameLayout(context)
    val mToolbar = ToolbarHint(context)
    private val mTabs = LinearLayout(context)

    init {
        orientation = VERTICAL
        // The header takes no space until addHeaderView gives it content and shows it.
        mHeader.visibility = View.GONE
        addView(mHeader, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(mToolbar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.icon_big)))
        val scroll = HorizontalScrollView(context).apply {
            // The tab row is stretched to at least the scroll width, so the weighted tabs share
            // any spare width when they fit.
            isFillViewport = true
            isHorizontalScrollBarEnabled = false
            addView(mTabs, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        addView(scroll, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Res.padding20() * 2))
    }

    fun addHeaderView(view: View?) {
        view ?: return
        mHeader.addView(view)
        mHeader.visibility = View.VISIBLE
    }

    fun setToolbarPadding(top: Int) {
        // The padding applies to the whole layout, so the header (when shown) moves down with the
        // toolbar.
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }

    /**
     * One tab per page, titled by the adapter; a tap turns the pager and the pager marks its tab.
     */
    fun setupWithViewPager(pager: ViewPager) {
        // Clearing first lets a repeat call rebuild the tabs without duplicates. A pager without
        // an adapter leaves the row empty.
        mTabs.removeAllViews()
        val adapter = pager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(Res.padding20(), 0, Res.padding20(), 0)
                setOnClickListener { pager.currentItem = i }
            }
            mTabs.addView(tab, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        // This setter keeps a single listener, so a later call replaces the one set here.
        pager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        // Colours the starting tab, because onPageSelected only reports later changes.
        selectTab(pager.currentItem)
    }

    private fun selectTab(position: Int) {
        // Every tab is recoloured on each call, so the previous active tab returns to
        // colorInActive. The cast relies on mTabs holding only the TextViews added above.
        for (i in 0 until mTabs.childCount) {
            (mTabs.getChildAt(i) as TextView).setTextColor(Res.color(if (i == position) R.color.colorActive else R.color.colorInActive))
        }
    }

    object SystemView {
        fun getStatusBarHeight(context: Context?): Int {
            val res = context?.resources ?: return 0
            // getIdentifier returns 0 when no such resource exists, and in that case the height is
            // 0, as it is for a null context.
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
    }
}
