/*
 * Builds a tabbed detail screen for one game. newInstance stores the game, the ordered tab titles
 * and a title-to-publish-key map in the fragment's arguments. pageFactory reads the arguments back
 * to build each page: position 0 is GameDetailFragment, the video title gets a
 * MandiNewsSingleFragment search, and any other title gets a PublishListFragment for its mapped
 * key. If no game is found under GameDetailFragment.argKey, every page becomes a plain news search
 * on GlobeSetting.gameSearchKey. The screen uses the back-style toolbar and can be swiped away.
 */
package com.velvono.ui.fragment.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.share.TextHelper
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsSingleFragment
import com.velvono.ui.fragment.publish.PublishListFragment
import com.velvono.ui.fragment.publish.ReaderItemsLookup
import com.velvono.ui.view.CoordinatorTabLayout
import me.yokeyword.fragmentation.SupportFragment

class GameDetailViewPagerFragment : ViewPagerFragment() {

    /**
     * Runs once per page position and reads the arguments again on each call, so every page
     * reflects what the Bundle holds at that moment.
     */
    override var pageFactory: (Int) -> SupportFragment = { pos ->
        val game = if (arguments != null && arguments!!.getSerializable(GameDetailFragment.argKey) != null)
            arguments!!.getSerializable(GameDetailFragment.argKey) as BaseGameInfo
        else
            null
        if (game == null) {
            MandiNewsSingleFragment.newInstance(GlobeSetting.gameSearchKey)
        } else {
            if (pos == 0) {
                GameDetailFragment.newInstance(game)
            } else if (titles[pos] == Res.str(R.string.title_video)) {
                MandiNewsSingleFragment.newInstance("${GlobeSetting.gameSearchKey} ${game.name}")
            } else {
                // A title missing from titleToKey is passed on as an empty key.
                PublishListFragment.create(titleToKey[titles[pos]] ?: "", game)
            }
        }

    }

    // Maps a tab title to the publish key shown on that tab, kept in this screen's arguments
    val titleToKey: HashMap<String, String>
        get() = arguments?.getSerializable(titleToKeyArgKey) as? HashMap<String, String> ?: HashMap()

    override var mainToolbarConfigurator: (CoordinatorTabLayout) -> Unit = backToolbarConfigurator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Wraps the base view so the screen can be dismissed by swiping back.
        return attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))
    }

    companion object {
        /**
         * INFO builds the tabs without the trailing video tab; INFO_VIDEO, the default, adds it.
         */
        enum class InfoType {
            INFO, INFO_VIDEO
        }

        val gameInfoArgKey = "arg_game_info"
        val titleToKeyArgKey = "arg_title_to_key"
        @JvmOverloads
        fun newInstance(gameInfo: BaseGameInfo, type: InfoType = InfoType.INFO_VIDEO) =
                GameDetailViewPagerFragment().apply {
                    // Filled while the titles are built, so its keys are the truncated tab titles.
                    // Two items whose truncated titles match produce two tabs but one map entry,
                    // which holds the later item's key.
                    val titleToKey = HashMap<String, String>()
                    arguments = Bundle().apply {
                        putSerializable(gameInfoArgKey, gameInfo)
                        // Tab titles in page order: the database tab first, then one tab per
                        // reader item with a non-blank topic title, then the video tab for INFO_VIDEO.
                        putStringArrayList(titlesKey, arrayListOf<String>().apply {
                            add(Res.str(R.string.main_tab_database))
                            ReaderItemsLookup.SHARED_INSTANCE
                                    .findReaderItems(gameInfo).forEach {
                                        val title = PublishItemInfo.newInstance(it).topicTitle
                                        if (title != null && !title.isBlank()) {
                                            add(TextHelper.instance.truncate(title, 2))
                                            titleToKey[TextHelper.instance.truncate(title, 2)] = it
                                        }
                                    }
                            if (type == InfoType.INFO_VIDEO) add(Res.str(R.string.title_video))
                        })
                        putSerializable(titleToKeyArgKey, titleToKey)
                    }
                }

    }
}
