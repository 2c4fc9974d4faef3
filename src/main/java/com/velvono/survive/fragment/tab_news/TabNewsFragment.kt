/*
 * News tab built as a view pager whose pages come from pageFactory, created on demand by position.
 * Back presses are consumed here and passed to DoubleBackExit. create() supplies the list of page
 * titles that later positions index into.
 */
package com.velvono.survive.fragment.tab_news

import android.os.Bundle

import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMgr
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.navigation.DoubleBackExit
import com.velvono.ui.fragment.news.MandiNewsSingleFragment

import me.yokeyword.fragmentation.SupportFragment

open class TabNewsFragment : ViewPagerFragment() {
    private var helper = DoubleBackExit()

    /**
     * Always returns true, so the back event never reaches any other handler.
     */
    override fun onBackPressedSupport(): Boolean {
        helper.handleBack(_mActivity)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, so pageFactory is already in place before any page is
        // requested.
        pageFactory = object : (Int) -> SupportFragment {
            // Pages 0 and 1 load fixed article lists; later pages search by their title in
            // the titlesKey argument.
            override fun invoke(position: Int) = when (position) {
                0 -> {
                    MandiNewsSingleFragment.newInstance(
                            ParamsHelper.createParams(
                                    SpiderMgr.DOC4399,
                                    "http://news.4399.com/survive/xinde/87119"))
                }
                1 -> {
                    MandiNewsSingleFragment.newInstance(
                            ParamsHelper.createParams(
                                    SpiderMgr.DOC4399,
                                    "http://news.4399.com/survive/wenda/92327"))
                }
                else -> MandiNewsSingleFragment.newInstanceWithKey(
                        arguments?.getStringArrayList(titlesKey)!![position])
            }
        }
    }

    companion object {
        fun create(): TabNewsFragment {
            val fragment = TabNewsFragment()
            fragment.arguments = Bundle().apply {
                // Positions 0 and 1 never read their titles, so only the last two entries reach
                // newInstanceWithKey.
                putStringArrayList(titlesKey, arrayListOf("攻略", "问答", "动图", "搞笑"))
            }
            return fragment
        }
    }
}
