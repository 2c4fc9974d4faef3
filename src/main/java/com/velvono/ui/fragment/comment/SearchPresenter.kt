/*
 * Builds the search screen list from two sources: the stored search history and a hot-search list
 * taken from the comments of the topic named by topicId. The hot list is fetched once through
 * CommentAPI.loadTopic and kept in hotSearchList. Later loads only rebuild the view from it.
 * setTopicId must run before load or postSearchContent, because key is topicId in every API call.
 * Submitting a search either praises a matching hot entry or posts the text as a new comment on
 * that topic.
 */
package com.velvono.ui.fragment.comment

import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.CacheListMgr
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IFavAble
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.TopicHost
import com.zyyoona7.lib.g

class SearchPresenter : BasePresenter<RoleContracts.RoleView>(), TopicHost {
    override var page = 0
    private var topicTitle: String
    private var topicUrl: String

    private var topicId: String = ""

    /**
     * Holds titled hot and regular comment sections. While it is empty, load and loadTopic fetch
     * again.
     */
    val hotSearchList: ArrayList<IRole> = ArrayList()

    private val searchHistoryMgr = CacheListMgr<SearchHistoryItem>("search_history", GlobeSetting.BOOK_FAV)

    class SearchHistoryItem : CommentInfo(), IFavAble {
        override var type: IRole.TYPE = IRole.TYPE.SEARCH_HISTORY

        // The fav key is the search text itself, the same string removeSearchHistory passes to
        // remove.
        override fun getFavKey(): String {
            return content
        }
    }

    init {
        topicTitle = ""
        topicUrl = ""
    }

    fun setTopicId(topicId: String) {
        this.topicId = topicId
    }

    fun setTopicTitle(topicTitle: String) {
        this.topicTitle = topicTitle
    }

    fun addSearchHistory(content: String) {
        val info = SearchHistoryItem()
        info.content = content
        info.type = IRole.TYPE.SEARCH_HISTORY
        searchHistoryMgr.add(info)
    }

    fun removeSearchHistory(content: String) {
        searchHistoryMgr.remove(content)
    }

    /**
     * Does nothing at all when hot search is turned off in the app config.
     */
    fun postSearchContent(content: String) {
        if (!isHotSearchEnabled()) {
            return
        }
        // A search matching a hot entry is counted as a like on it instead of a new post
        for (role in hotSearchList) {
            if (role is CommentInfo) {
                if (role.content == content) {
                    g.b("postSearhContent " + content + " hot=" + role.content + " hot id=" + role.comment_id)
                    CommentAPI.postPraise(key, role.comment_id, true)
                    return
                }
            }
        }
        g.b("postSearhContent $content")
        // Posts the text as a new comment on topic key, passing key as both of the first two
        // arguments.
        CommentAPI.postCommentWithLocalImg(key, key, "", 0, content)
    }

    /**
     * Adds a full-width title row (span 24) only when items is non-empty. Each item then takes
     * span 8, so three items fill one 24-span row. The items' span and type are changed in place.
     * Empty input returns an empty list.
     */
    fun wrapWithTitle(items: ArrayList<IRole>, title: String, type: IRole.TYPE): ArrayList<IRole> {
        val res = ArrayList<IRole>()
        if (items.size > 0) {
            val blockTitleInfo = BlockTitleInfo()
            blockTitleInfo.name = title
            blockTitleInfo.layoutSpanSize = 24
            res.add(blockTitleInfo)
        }
        for (info in items) {
            info.layoutSpanSize = 8
            info.type = type
            res.add(info)
        }
        return res
    }

    fun loadTopic(done: (Boolean) -> Unit) {
        if (hotSearchList.size == 0) {
            // The hot comments section is added before the every-search section. On failure the
            // error is shown and done(false) is called.
            CommentAPI.loadTopic(key, key, "", object : OnSocialCallBack() {
                override fun OnFail(msg: String) {
                    mView?.showError(msg)
                    done(false)
                }

                override fun OnSucceed() {
                    // mHotComments and mComments are read from the callback object, which the API
                    // fills before OnSucceed.
                    hotSearchList.addAll(wrapWithTitle(mHotComments as ArrayList<IRole>, Res.str(R.string.title_hotest), IRole.TYPE.SEARCH))
                    hotSearchList.addAll(wrapWithTitle(mComments as ArrayList<IRole>, Res.str(R.string.title_every_search), IRole.TYPE.SEARCH))
                    show()
                    done(true)
                }
            }, 50, 100)
        } else {
            show()
        }
    }

    override val key: String
        get() = topicId

    override val title: String
        get() = topicTitle

    override val url: String
        get() = topicUrl

    fun isHotSearchEnabled(): Boolean {
        // A missing (null) config value counts as enabled, so hot search is on by default.
        val showHotSearch = GlobeSetting.CONFIGU_APP.value().getBoolean("show_hot_searh")
        return showHotSearch ?: true
    }

    /**
     * The history section comes first, then the hot list when it is enabled. If reading or casting
     * the history throws, the stored history is deleted and the list is shown without it.
     */
    fun show() {
        val res = ArrayList<IRole>()
        try {
            res.addAll(wrapWithTitle(searchHistoryMgr.get() as ArrayList<IRole>, Res.str(R.string.title_history), IRole.TYPE.SEARCH_HISTORY))
        } catch (e: Exception) {
            searchHistoryMgr.delete()
        }

        if (isHotSearchEnabled()) {
            res.addAll(hotSearchList)
        }
        mView?.showRoles(res)
    }

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        // On the first load loadTopic calls done itself, so this returns early instead of reaching
        // done(true).
        if (pageIndex == 0) {
            if (hotSearchList.size == 0) {
                loadTopic(done)
                return
            } else {
                show()
            }
        }
        done(true)
    }
}
