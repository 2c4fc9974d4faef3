/*
 * Builds the handbook home feed and registers how its item types are laid out, bound and clicked.
 * On the first page, loadHomePage puts a play-loop banner, the configured main videos and the
 * handbook sections at position 0. Unless the user is VIP, it then loads more news off the main
 * thread and appends it. Each handbook section comes from a reader key in the global config, and
 * its items are tagged with a handbook_type. GameRoleClickHandler later reads that tag back to
 * open either an article page or a game detail pager.
 */
package com.velvono.share

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.GameItemInfo
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.ReaderFactory
import com.velvono.data.info.TopicInfo
import com.velvono.data.info.adapter.RoleFactory
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.PlayLoopViewHolder
import com.velvono.data.info.adapter.holder.TopicVideoItemHolder
import com.velvono.data.info.adapter.holder.TopicViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderMandi
import com.velvono.mvp.BasePresenter
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.fragment.comment.CommentFragment
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment
import com.velvono.ui.fragment.game.GameListFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.news.MandiNewsFragment
import com.velvono.ui.fragment.publish.PublishListFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Random

object HandBookHelper {
    /**
     * Stored as handbook_type on each item, matched against the config "type" in
     * collectHandBookRoles and compared again in GameRoleClickHandler, so these two strings must
     * stay in step with the config.
     */
    private val DOC_TYPE = "doc"
    private val ROLE_TYPE = "role"

    /**
     * Read-only access to the private constants, so callers can pass them as the mode for
     * loadHomePage or collectHandBookRoles.
     */
    val handBookType: String
        get() = DOC_TYPE

    val roleType: String
        get() = ROLE_TYPE

    /**
     * Turns raw reader entries into two-span tiles. It is used as a function by mapTo and also
     * called directly through toGameItem during random picking.
     */
    private class HandBookItemMapper internal constructor(private val handBookType: String) :
            ((Any) -> GameItemInfo) {

        override fun invoke(item: Any): GameItemInfo {
            return toGameItem(item)
        }

        /**
         * An entry that is not a JSONObject yields a bare GameItemInfo with no JSON and no span
         * change. handbook_type is put into the item's JSON so the click handler can read it back
         * on click.
         */
        fun toGameItem(item: Any): GameItemInfo {
            val baseGameItem = GameItemInfo()
            if (item is JSONObject) {
                baseGameItem.layoutSpanSize = 2
                baseGameItem.mJSONObject = item
                baseGameItem.mJSONObject.put("handbook_type", handBookType)
                // Entries without a cover become GAME_DOC, which registGameItems pairs with a
                // text-only layout. Entries with a cover keep the type GameItemInfo starts with.
                if (!baseGameItem.mJSONObject.containsKey("cover")) {
                    baseGameItem.type = IRole.TYPE.GAME_DOC
                }
            }
            return baseGameItem
        }
    }


    private class GameItemHolderCreator : ((View) -> AbsViewHolder<IRole>) {
        override fun invoke(itemView: View): AbsViewHolder<IRole> {
            return BaseGameItemHolder(itemView) as AbsViewHolder<IRole>
        }

        companion object {
            internal val ITEM_CREATOR = GameItemHolderCreator()
        }
    }

    /**
     * Uses the same holder class as GAME_ITEM; the two types differ only in the layout registered
     * for them.
     */
    private class GameDocHolderCreator : (View) -> AbsViewHolder<IRole> {
        override fun invoke(itemView: View): AbsViewHolder<IRole> {
            return BaseGameItemHolder(itemView) as AbsViewHolder<IRole>
        }

        companion object {

            val DOC_CREATOR = GameDocHolderCreator()
        }
    }

    /**
     * Shared by GAME_ITEM and GAME_DOC. A reader_key is checked first, which is how the
     * quick-search tile from loadReaderRoles opens the full reader list. Only without one does
     * handbook_type pick the target page. Roles that are not JsonInfo are ignored.
     */
    private class GameRoleClickHandler : ((IRole, Context, Int) -> Unit) {
        override fun invoke(role: IRole, context: Context, index: Int) {
            val gameItemInfo = role as? JsonInfo ?: return

            // getString can return null for a missing key, so it falls back to "" and the blank
            // check skips this branch.
            val readerKey = gameItemInfo.mJSONObject.getString("reader_key") ?: ""
            if (readerKey.isNotBlank()) {
                FragmentNavigator.start(GameListFragment.newInstance(ReaderFactory.INSTANCE.createHandBookReader(readerKey)))
                return
            }

            val handBookType = gameItemInfo.mJSONObject.getString("handbook_type")
            val fragment: BaseFragment
            // A doc entry becomes an article page built from its JSON. The name doubles as the
            // topic key, and "des" is passed on as already-parsed HTML.
            if (handBookType == DOC_TYPE) {
                val parserInfo = ParserInfo()
                parserInfo.type = IRole.TYPE.ARTICLE
                parserInfo.topicUrl = JsonUtil.getStringOrEmpty(gameItemInfo.mJSONObject, "url")
                parserInfo.topicName = JsonUtil.getStringOrEmpty(gameItemInfo.mJSONObject, "name")
                parserInfo.topicKey = parserInfo.topicName
                parserInfo.cover = JsonUtil.getStringOrEmpty(gameItemInfo.mJSONObject, "cover")
                parserInfo.parsedHtml = JsonUtil.getStringOrEmpty(gameItemInfo.mJSONObject, "des")
                fragment = FavAbleFragment.newInstance(parserInfo)
            } else if (handBookType == ROLE_TYPE) {
                fragment = GameDetailViewPagerFragment.newInstance(role as BaseGameInfo)
            } else {
                return
            }
            FragmentNavigator.start(fragment)
        }

        companion object {
            val GAME_CLICK_HANDLER = GameRoleClickHandler()
        }
    }

    private class TopicVideoHolderCreator : ((View) -> AbsViewHolder<IRole>) {
        override fun invoke(itemView: View): AbsViewHolder<IRole> {
            return TopicVideoItemHolder(itemView) as AbsViewHolder<IRole>
        }

        companion object {
            val TOPIC_VIDEO_CREATOR = TopicVideoHolderCreator()
        }
    }

    /**
     * Handles the TOPIC_VIDEO roles built in getMainVideoRoles. It opens the news page for the
     * item's JSON with comments shown, and does nothing if that JSON is null.
     */
    private class TopicVideoClickHandler : ((IRole, Context, Int) -> Unit) {
        override fun invoke(role: IRole, context: Context, index: Int) {
            val jsonObject = (role as BaseGameInfo).mJSONObject ?: return
            val params = ParamsHelper.createParams(jsonObject)
            params.mShowComment = true
            FragmentNavigator.start(MandiNewsFragment.newInstance(params))
        }

        companion object {
            val TOPIC_VIDEO_CLICK_HANDLER = TopicVideoClickHandler()
        }
    }

    private class TopicHolderCreator : ((View) -> AbsViewHolder<IRole>) {
        override fun invoke(itemView: View): AbsViewHolder<IRole> {
            return TopicViewHolder(itemView) as AbsViewHolder<IRole>
        }

        companion object {
            internal val TOPIC_CREATOR = TopicHolderCreator()
        }
    }

    /**
     * A TopicInfo with a non-empty publish key opens its publish list; every other topic opens its
     * comment page.
     */
    private class TopicClickHandler : ((IRole, Context, Int) -> Unit) {
        override fun invoke(role: IRole, context: Context, index: Int) {
            if (role is TopicInfo && role.mPublishKey.isNotEmpty()) {
                FragmentNavigator.start(PublishListFragment.create(role.mPublishKey))
            } else {
                FragmentNavigator.start(CommentFragment.newInstance(role as TopicInfo))
            }
        }

        companion object {
            internal val TOPIC_CLICK_HANDLER = TopicClickHandler()
        }
    }

    /**
     * Page 0 shows the header block at position 0: the banner, then the main videos, then the
     * handbook sections filtered by handBookMode (empty means all). The banner and titles use span
     * 8, while tiles use span 2. VIP users get no news section, and done(true) is called at once.
     */
    fun loadHomePage(presenter: BasePresenter<RoleContracts.RoleView>, done: ((Boolean) -> Unit), handBookMode: String = "") {
        if (presenter.getPageIndex() == 0) {
            val roles = ArrayList<IRole>()
            val playLoop = PlayLoopViewHolder.PlayLoopViewInfo()
            playLoop.layoutSpanSize = 8
            playLoop.includeAd = false
            roles.add(playLoop)
            roles.addAll(getMainVideoRoles())
            roles.addAll(collectHandBookRoles(handBookMode))
            presenter.view?.showRolesAt(roles, 0)
        }
        if (AdMgr.isVip()) {
            done.invoke(true)
            return
        }
        // Loads the news off the main thread, reading the page index again there. A full-width
        // title goes first only on page 0, every news role is forced to span 8, and done(true)
        // fires on the UI thread after the roles are shown.
        doAsync {
            val roles = SpiderMandi().load(presenter.getPageIndex(), ParamsHelper.MAIN_MORE_NEWS)
            if (presenter.getPageIndex() == 0) {
                roles.add(0, BlockTitleInfo.newInstance(ParamsHelper.MAIN_MORE_NEWS.mShowName, 8))
            }
            for (role in roles) {
                role.layoutSpanSize = 8
            }
            uiThread {
                presenter.view?.showRoles(roles)
                done(true)
            }
        }
    }

    /**
     * 收集图鉴配置中类型与 mode 相同的条目，mode 为空时收集全部
     */
    fun collectHandBookRoles(mode: String): ArrayList<IRole> {
        val roles = ArrayList<IRole>()
        // Non-object entries are skipped. Missing name, key or type become "", and a missing "max"
        // reads as 0. With max 0, a reader that has any items yields only its title.
        for (obj in JsonUtil.getArrayOrEmpty(GlobeSetting.CONFIGU_HANDBOOK.value(), "items")) {
            val configJson = obj as? JSONObject ?: continue
            val name = configJson.getString("name") ?: ""
            val key = configJson.getString("key") ?: ""
            val countVal = configJson.getIntValue("max")
            val type = configJson.getString("type") ?: ""
            if (type == mode || mode.isEmpty()) {
                roles.addAll(loadReaderRoles(key, name, countVal, type))
            }
        }
        return roles
    }

    /**
     * Returns a section title followed by up to count tiles. Example: count 6 with 4 items maps
     * all 4 in order and adds no quick-search tile. Count 6 with 10 items picks 5 at random and
     * then adds the quick-search tile.
     */
    fun loadReaderRoles(readerKey: String, title: String, count: Int, handBookType: String): ArrayList<IRole> {
        val reader = ReaderFactory.INSTANCE.createHandBookReader(readerKey)
        val roles = ArrayList<IRole>()
        val itemMapper = HandBookItemMapper(handBookType)
        val items = JsonUtil.getArrayOrEmpty(reader.value(), "items")
        if (items.size <= count) {
            items.mapTo(roles, itemMapper)
        } else {
            // 条目过多时随机抽取，最后一格留给速查入口
            while (items.size > 0 && roles.size < count - 1) {
                val index = Random().nextInt(items.size)
                val item = items.getJSONObject(index)
                roles.add(itemMapper.toGameItem(item))
                items.removeAt(index)
            }
            // Only false when count is below 1, since this branch means items outnumber count.
            if (roles.size == count - 1) {
                // The quick-search tile has a cover, so it keeps the default type, and it carries
                // no handbook_type. Its reader_key makes a click open the whole reader in a game
                // list.
                val gameItemInfo = GameItemInfo()
                gameItemInfo.layoutSpanSize = 2
                gameItemInfo.mJSONObject = JSONObject()
                gameItemInfo.mJSONObject.put("cover", "img/icon_search.png")
                gameItemInfo.mJSONObject.put("name", "速查")
                gameItemInfo.mJSONObject.put("des", title)
                gameItemInfo.mJSONObject.put("reader_key", readerKey)
                gameItemInfo.content = title
                roles.add(gameItemInfo)
            }
        }
        // The title is added even when the reader has no items, so an empty section still shows
        // its heading.
        roles.add(0, BlockTitleInfo.newInstance(title, 8))
        return roles
    }

    fun registTopic(factory: RoleFactory) {
        factory.registLayout(IRole.TYPE.TOPIC, R.layout.item_topic)
        factory.registHolder(IRole.TYPE.TOPIC, TopicHolderCreator.TOPIC_CREATOR)
        factory.registClick(IRole.TYPE.TOPIC, TopicClickHandler.TOPIC_CLICK_HANDLER)
    }

    fun registTopicVideo(factory: RoleFactory) {
        factory.registLayout(IRole.TYPE.TOPIC_VIDEO, R.layout.item_game_video)
        factory.registHolder(IRole.TYPE.TOPIC_VIDEO, TopicVideoHolderCreator.TOPIC_VIDEO_CREATOR)
        factory.registClick(IRole.TYPE.TOPIC_VIDEO, TopicVideoClickHandler.TOPIC_VIDEO_CLICK_HANDLER)
    }

    fun registGameItems(factory: RoleFactory) {
        // One handler serves both types, because the JSON it reads, not the role type, decides
        // where a click goes.
        val clickHandler: ((IRole, Context, Int) -> Unit) = GameRoleClickHandler.GAME_CLICK_HANDLER
        factory.registLayout(IRole.TYPE.GAME_ITEM, R.layout.item_game)
        factory.registHolder(IRole.TYPE.GAME_ITEM, GameItemHolderCreator.ITEM_CREATOR)
        factory.registClick(IRole.TYPE.GAME_ITEM, clickHandler)

        factory.registLayout(IRole.TYPE.GAME_DOC, R.layout.item_game_text)
        factory.registHolder(IRole.TYPE.GAME_DOC, GameDocHolderCreator.DOC_CREATOR)
        factory.registClick(IRole.TYPE.GAME_DOC, clickHandler)
    }

    /**
     * Reads the main-video list and its title from the content config. An empty list returns
     * nothing, not even the title.
     */
    fun getMainVideoRoles(): ArrayList<IRole> {
        val configJson = GlobeSetting.CONFIGU_CONTENT.value()
        val videoList = JsonUtil.getArrayOrEmpty(configJson, ParamsHelper.KEY_MAIN_VIDEO)
        val title = JsonUtil.getStringOrEmpty(configJson, ParamsHelper.KEY_MAIN_VIDEO_TITLE)
        val roles = ArrayList<IRole>()
        if (videoList.size == 0) {
            return roles
        }
        roles.add(BlockTitleInfo.newInstance(title, 8))
        for (i in 0 until videoList.size) {
            val item = videoList.getJSONObject(i)
            val gameItemInfo = BaseGameInfo()
            gameItemInfo.type = IRole.TYPE.TOPIC_VIDEO
            gameItemInfo.layoutSpanSize = 2
            gameItemInfo.name = JsonUtil.getStringOrEmpty(item, "title")
            gameItemInfo.mJSONObject = item
            // The video's title and img are copied into the "name" and "cover" keys that the
            // handbook tiles use.
            gameItemInfo.mJSONObject.put("name", gameItemInfo.name)
            gameItemInfo.mJSONObject.put("cover", JsonUtil.getStringOrEmpty(item, "img"))
            roles.add(gameItemInfo)
        }
        return roles
    }
}
