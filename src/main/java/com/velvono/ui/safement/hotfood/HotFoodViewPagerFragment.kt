package com.velvono.ui.safement.hotfood

import android.os.Bundle
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsSingleFragment
import com.velvono.ui.fragment.util.ClickToClose

class HotFoodViewPagerFragment : ViewPagerFragment() {
    var mClickHelpter: ClickToClose = ClickToClose()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first two pages are hot food lists keyed by the first two characters of their title
        setFragmentProvider { pos ->
            when (pos) {
                0 -> {
                    // Titles must have at least two characters, or substring(0, 2) throws.
                    HotFoodFragment.newInstance(getFragmentTitles[pos].substring(0, 2))
                }
                1 -> {
                    HotFoodFragment.newInstance(getFragmentTitles[pos].substring(0, 2))
                }
                else -> {
                    // Later pages take their title from the ARG_TITLES argument list; if that list
                    // is absent, !! throws.
                    MandiNewsSingleFragment.newInstance(
                        arguments?.getStringArrayList(ARG_TITLES)!![pos]
                    )
                }
            }
        }
    }

    /**
     * Always reports back as handled, so default back navigation never runs; closing is left to
     * mClickHelpter.
     */
    override fun onBackPressedSupport(): Boolean {
        mClickHelpter.close(_mActivity)
        return true
    }

    companion object {
        fun newInstance(): HotFoodViewPagerFragment {
            return HotFoodViewPagerFragment()
        }
    }

}
