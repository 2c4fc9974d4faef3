package com.velvono.ui.fragment.news

import android.os.Bundle
import com.velvono.data.GlobeSetting
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment

/**
 * One news feed: what the spiders named in the params find, page by page.
 */
class MandiNewsSingleFragment : RoleFragment(), RoleContracts.RoleView {

    override val presenter = NewsListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Params are read from the arguments, which the framework restores on recreation. Without
        // them the presenter keeps its own params.
        arguments?.getParcelable<SpiderMandi.Params>(ARG_PARAMS)?.let { presenter.params = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load starts once the activity exists, after onCreate has set the params.
        startRefresh()
    }

    companion object {
        private const val ARG_PARAMS = "arg_params"

        fun newInstance(params: SpiderMandi.Params): MandiNewsSingleFragment {
            return MandiNewsSingleFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_PARAMS, params) }
            }
        }

        /** Searches for the text as given. */
        fun newInstance(searchKey: String): MandiNewsSingleFragment {
            return newInstance(ParamsHelper.createDefaultParams(searchKey))
        }

        /** Searches for the text within the game's search key. */
        fun newInstanceWithKey(searchKey: String): MandiNewsSingleFragment {
            // Formats the text with GlobeSetting before building default params, which
            // newInstance(String) does not do.
            return newInstance(GlobeSetting.formatSearchKey(searchKey))
        }
    }
}
