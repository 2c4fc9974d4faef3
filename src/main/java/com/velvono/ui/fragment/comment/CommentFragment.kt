package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.data.info.TopicInfo
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.news.WebViewPresenter

/**
 * The comments of one topic with the comment bar; the topic's key and title come from the
 * arguments.
 */
class CommentFragment : RoleFragment(), RoleContracts.RoleView {

    // Without an article element this presenter loads just the topic's comments
    override val presenter = WebViewPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before onActivityCreated starts the first refresh.
        presenter.topicKey = arguments?.getString(ARG_KEY) ?: ""
        presenter.topicName = arguments?.getString(ARG_TITLE) ?: ""
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load starts here, after the topic is set.
        startRefresh()
    }

    companion object {
        private const val ARG_KEY = "arg_topic_key"
        private const val ARG_TITLE = "arg_topic_title"

        /**
         * topicTitle defaults to the key, so a call without a title still shows one.
         */
        fun newInstance(topicKey: String, topicTitle: String = topicKey): CommentFragment {
            return CommentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_KEY, topicKey)
                    putString(ARG_TITLE, topicTitle)
                }
            }
        }

        /**
         * Uses the topic's key and title as they are.
         */
        fun newInstance(topic: TopicInfo): CommentFragment {
            return newInstance(topic.topicKey, topic.topicTitle)
        }
    }
}
