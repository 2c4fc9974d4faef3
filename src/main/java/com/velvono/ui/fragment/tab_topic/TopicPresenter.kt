/*
 * Assembles the topic tab. On the first page it turns the "topics" array from the app config into
 * topic cells and asks CommentAPI to load them; on success it shows them under a title at position
 * 0. load also binds a CommentController chat section to this presenter and refreshes it after
 * setting its title.
 */
package com.velvono.ui.fragment.tab_topic

import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.TopicInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.share.CommentController
import com.velvono.share.JsonUtil
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.TopicHost

class TopicPresenter : BasePresenter<RoleContracts.RoleView>(), TopicHost {
    override var key = ""
    override var title = ""
    override var url = ""
    // The comment count, set by the chat section
    override var page = 0
    fun setTopicKey(text: String) {
        key = text
    }

    fun setTopicTitle(text: String) {
        title = text
    }

    fun loadTopics(done: (Boolean) -> Unit) {
        if (getPageIndex() != 0) {
            return
        }

        // Failure only shows the message; neither callback here calls done.
        val callListener = object : OnSocialCallBack() {
            override fun OnFail(msg: String) {
                this@TopicPresenter.mView?.showError(msg)
            }

            override fun OnSucceed() {
                val commentRoles = ArrayList<IRole>()
                commentRoles.addAll(mComments)
                // The title goes in at index 0 so it sits above the loaded topics.
                commentRoles.add(0,BlockTitleInfo().apply { name=Res.str(R.string.title_topic) })
                this@TopicPresenter.mView?.showRolesAt(commentRoles,0)
            }
        }

        val topicsJson = JsonUtil.getArrayOrEmpty(GlobeSetting.CONFIGU_APP.value(), TOPIC_KEY)
        val topicRoles = ArrayList<CommentInfo>()
        // With zero entries the loop adds nothing and CommentAPI.loadTopics still gets an empty
        // list.
        for (i in 0 until topicsJson.size) {
            val topicJson = topicsJson.getJSONObject(i)
            val topic = TopicInfo()
            topic.type = IRole.TYPE.TOPIC
            topic.layoutSpanSize=3
            // A single topic spans 6 instead of 3.
            if (topicsJson.size==1){
                topic.layoutSpanSize=6
            }
            topic.mPublishKey = JsonUtil.getStringOrEmpty(topicJson, "publish_key")
            topic.name = JsonUtil.getStringOrEmpty(topicJson, "title")
            topic.topicKey = JsonUtil.getStringOrEmpty(topicJson, "key")
            topic.topicTitle = topic.name
            topic.content = ""
            topic.cover = JsonUtil.getStringOrEmpty(topicJson, "img")
            topicRoles.add(topic)
        }
        CommentAPI.loadTopics(topicRoles, callListener)
    }

    private var chatSection = CommentController()

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)

        this@TopicPresenter.loadTopics(done)

        // The section is bound with this presenter in both roles and given done; its title is set
        // before refresh runs.
        chatSection.bind(this@TopicPresenter, this@TopicPresenter, done)
        chatSection.blockTitle = BlockTitleInfo.newInstance(Res.str(R.string.title_chat))
        chatSection.refresh()
    }

    companion object {
        /**
         * Name of the config array read for topic entries.
         */
        private var TOPIC_KEY: String = "topics"
    }
}
