/*
 * Builds a tabbed news screen from SpiderMandi.Params. The factory saves each param's show name as
 * a tab title, adds one comment tab when any param asks for comments, and stores the params array
 * in the arguments. pageFactory reads the params back and, for each index, returns either a
 * single-news page or the comment page.
 */
package com.velvono.ui.fragment.news

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.ToolbarDelegate
import me.yokeyword.fragmentation.SupportFragment

class MandiNewsFragment : ViewPagerFragment() {

    companion object Factory {

        val argParamsKey = "arg_params"

        fun newSearchFragment(searchKey: String): MandiNewsFragment {
            return newInstance(ParamsHelper.createDefaultParams(searchKey))
        }

        fun newInstance(vararg params: SpiderMandi.Params): MandiNewsFragment {
            val bundle = Bundle()
            bundle.putStringArrayList(ViewPagerFragment.titlesKey,
                    arrayListOf<String>().apply {
                        // needComment is ORed over all params, so any number of flagged params add
                        // exactly one comment tab; three params with one flagged give four titles.
                        var needComment = false
                        for (param in params) {
                            this.add(param.mShowName)
                            needComment = needComment || param.mShowComment
                        }
                        if (needComment) {
                            this.add(Res.str(R.string.comment))
                        }

                    })
            // Titles and params share indexes, so pageFactory treats any index at or past
            // params.size as the comment tab.
            bundle.putParcelableArray(argParamsKey, params)
            return MandiNewsFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Each call rebuilds the list from the arguments and keeps only items that are
     * SpiderMandi.Params.
     */
    override var pageFactory: (index: Int) -> SupportFragment = {
        val title: String = title
        val argParams = mutableListOf<SpiderMandi.Params>().apply {
            arguments?.getParcelableArray(argParamsKey)?.forEach {
                if (it is SpiderMandi.Params) {
                    this.add(it)
                }
            }
        }
        if (it < argParams.size) {
            MandiNewsSingleFragment.newInstance(argParams[it])
        } else {
            // Only the index after the last param reaches here; the first page's title is passed
            // as both arguments.
            CommentFragment.newInstance(title, title)
        }
    }

    override var mainToolbarConfigurator: (CoordinatorTabLayout) -> Unit = { tablayout ->
        ToolbarDelegate().bind(tablayout.mToolbar)
                .initBackAbleToolbar(this)
    }

    val title: String
        get() {
            // The view!! call throws if there is no view yet. A missing pager, adapter or title
            // gives an empty string.
            return view!!.findViewById<ViewPager>(R.id.view_pager)?.adapter?.getPageTitle(0)?.toString() ?: ""
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))
    }
}
