/*
 * Connects a hot-comments list to HotCommentPresenter. newInstance stores the key, title and url
 * in the arguments, and onCreate copies them into the presenter before onActivityCreated starts
 * the first refresh.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment

/**
 * The hot comments of one topic.
 */
class CommentHotFragment : RoleFragment(), RoleContracts.RoleView {

    override val presenter = HotCommentPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setTopicKey(arguments?.getString(ARG_KEY) ?: "")
        presenter.setTopicTitle(arguments?.getString(ARG_TITLE) ?: "")
        // A missing argument becomes an empty string, so the presenter never receives null.
        presenter.setTopicUrl(arguments?.getString(ARG_URL) ?: "")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh()
    }

    companion object Factory {
        private const val ARG_KEY = "arg_topic_key"
        private const val ARG_TITLE = "arg_topic_title"
        private const val ARG_URL = "arg_topic_url"

        /**
         * Java callers also get a two-argument form, which stores an empty url.
         */
        @JvmOverloads
        fun newInstance(topicKey: String, topicTitle: String, topicUrl: String = ""): CommentHotFragment {
            return CommentHotFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_KEY, topicKey)
                    putString(ARG_TITLE, topicTitle)
                    putString(ARG_URL, topicUrl)
                }
            }
        }
    }
}
