package com.velvono.ui.safement.hotfood

import android.os.Bundle
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsSingleFragment
import com.velvono.ui.fragment.navigation.DoubleBackExit

class HotFoodViewPagerFragment : ViewPagerFragment() {
    var mClickHelper: DoubleBackExit = DoubleBackExit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first two pages are hot food lists keyed by the first two characters of their title
        pageFactory = { pos ->
            when (pos) {
                0 -> {
                    // Titles must have at least two characters, or substring(0, 2) throws.
                    MandiNewsSingleFragment.newInstance(titles[pos].substring(0, 2))
                }
                1 -> {
                    MandiNewsSingleFragment.newInstance(titles[pos].substring(0, 2))
                }
                else -> {
                    // Later pages take their title from the ARG_TITLES argument list; if that list
                    // is absent, !! throws.
                    MandiNewsSingleFragment.newInstance(
                        arguments?.getStringArrayList(titlesKey)!![pos]
                    )
                }
            }
        }
    }

    /**
     * Always reports back as handled, so default back navigation never runs; closing is left to
     * mClickHelper.
     */
    override fun onBackPressedSupport(): Boolean {
        mClickHelper.handleBack(_mActivity)
        return true
    }

    companion object {
        fun newInstance(): HotFoodViewPagerFragment {
            return HotFoodViewPagerFragment()
        }
    }

}
