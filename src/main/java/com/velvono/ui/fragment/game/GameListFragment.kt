/*
 * Lists games from a Reader as a grid. Filter, sort and search changes drive a presenter reload,
 * and a tapped game either opens its detail pager or is returned to a waiting caller. newInstance
 * stores the Reader and an optional publish key in the arguments, and puts the pick Handler in a
 * companion field shared by every instance. onCreate registers item layouts, holders and click
 * handlers, and seeds the presenter's filter and sort keys from the Reader's JSON.
 * onActivityCreated starts the refresh, wires search and adds the publish button row, and every
 * later change clears the list except that row before reloading.
 */
package com.velvono.ui.fragment.game

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.Presenter
import com.velvono.share.JsonUtil
import com.velvono.share.TextHelper
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.SendMsgFragment
import com.velvono.ui.fragment.navigation.DoubleBackExit
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint
import org.jetbrains.anko.selector

open class GameListFragment: RoleFragment(), RoleContracts.RoleView {

    companion object {
        val readerArgKey = "arg_reader"
        val publishKeyArgKey = "arg_publish_key"
        var pickArgKey = "arg_pick"

        /**
         * Shared by all instances. Each newInstance call replaces it, null included, and a
         * completed pick sets it back to null.
         */
        var mPickHandler: Handler? = null

        fun newInstance(reader: Reader, pickHandler: Handler? = null, publishKey: String? = null) = GameListFragment().apply {
            Companion.mPickHandler = pickHandler
            this.arguments = Bundle().apply {
                putSerializable(readerArgKey, reader)
                if (null != publishKey) putString(publishKeyArgKey, publishKey)
            }
        }
    }

    val lazyRefresh = false
    /**
     * Grid column count; a full-width row sets its span to this value.
     */
    override val spanCount = 8

    /**
     * While the picker is showing, back goes to the back helper and is reported handled.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isPickerShowing()) {
            dialogHelper.handleBack(_mActivity)
            return true
        }
        return super.onBackPressedSupport()
    }

    private var hintHidden = false
    /**
     * When this returns true, the screen skips swipe-back and hides the sub toolbar; subclasses
     * can override it.
     */
    open fun isHintHidden() = hintHidden

    private var pickerShowing = false
    open fun isPickerShowing() = pickerShowing

    open val mPresenter = GameListPresenter()
    override val presenter: Presenter<RoleContracts.RoleView>
        get() = mPresenter
    /**
     * Left empty: no comment count is bound on this list.
     */
    override fun bindCommentCount() { }

    override fun getMessageType(): SendMsgFragment.SendType =
        SendMsgFragment.SendType.FILTER

    /**
     * Keeps SELF_1 rows so the publish button survives filter, sort and search reloads.
     */
    override fun clearAdapter() {
        mAdapter.removeAllButType(IRole.TYPE.SELF_1)
    }

    /**
     * Does nothing unless a publish key was passed. Otherwise it registers the SELF_1 button type
     * and shows one full-width row named with the key's topic title as bold coloured HTML, which
     * opens that publish list on click.
     */
    fun addPublishItem() {
        arguments?.getString(publishKeyArgKey)?.let {
            mFactory.registHolder(IRole.TYPE.SELF_1, ButtonHolderCreator)
            mFactory.registLayout(IRole.TYPE.SELF_1, R.layout.item_button)
            mFactory.registClick(IRole.TYPE.SELF_1, PublishClickListener(it))

            // Filtering a one-slot array to non-null values yields a one-element list for
            // showRoles.
            val dynamicRoles = arrayOfNulls<IRole>(1).apply {
                set(0, SimpleRoleInfo().apply {
                    type = IRole.TYPE.SELF_1
                    layoutSpanSize = spanCount
                    includeAd = false
                    name = TextHelper.instance.boldHtml(
                            TextHelper.instance.colorHtml(
                                    PublishItemInfo.newInstance(it).topicTitle,
                                    R.color.colorActionBar))
                })
            }
            showRoles(ArrayList(dynamicRoles.filterNotNull()))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The refresh starts before the search callback and the publish row are set up.
        startRefresh()

        mCommentHelper.setHint(Res.str(R.string.hint_searh_pinyin))
        // Typed search text replaces the filter label, then the list is cleared and reloaded.
        mCommentHelper.setSendCallback { content: String, urls: ArrayList<String> ->
            mPresenter.filterLabel = content
            clearAdapter()
            mPresenter.reload()
        }
        addPublishItem()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The long-click hint shows only when a pick handler is waiting, because a plain tap then
        // picks and a long click is the way to open details.
        mPresenter.showLongClickHint = null != mPickHandler

        mFactory.registLayout(IRole.TYPE.GAME_ITEM, R.layout.item_game)
        mFactory.registHolder(IRole.TYPE.GAME_ITEM, HolderCreator)
        mFactory.registClick(IRole.TYPE.GAME_ITEM, { role, context, position ->
            if (null != mPickHandler) {
                mPickHandler?.run {
                    val msg = Message()
                    msg.data = Bundle().apply {
                        putSerializable(pickArgKey, role as BaseGameInfo)
                    }
                    sendMessage(msg)
                }
                mPickHandler = null
                pop()
            } else {
                // Browse mode opens the game's tabbed detail with the default INFO_VIDEO tabs.
                FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(role as BaseGameInfo))
            }
        })
        mFactory.registLongClick(IRole.TYPE.GAME_ITEM, LongClickListener)
        arguments?.let {
            // newInstance always stores a Reader, so the cast expects one whenever arguments
            // exist.
            val reader = it.getSerializable(readerArgKey) as Reader
            mPresenter.mReader = reader

            // The first element of the Reader's "filter" array becomes the starting label. For
            // example, ["RPG","Action"] starts on "RPG", and an empty array starts on the
            // all-filter string.
            val filterArray = JsonUtil.getArrayOrEmpty(reader.value(), "filter")
            if (filterArray.size > 0) {
                mPresenter.filterLabel = filterArray[0].toString()
            } else {
                mPresenter.filterLabel = Res.str(R.string.filter_all)
            }

            // Each "sort" entry is cast to String and appended; these keys fill the sort selector.
            for (sort in JsonUtil.getArrayOrEmpty(reader.value(), "sort")) {
                mPresenter.sortKeys.add(sort as String)
            }
        }

        // Tapping a filter row makes its name the filter label and reloads from an emptied list.
        mFactory.registClick(IRole.TYPE.FILTER, { role, context, position ->
            mPresenter.filterLabel = role.name
            clearAdapter()
            mPresenter.reload()
        })

        mFactory.registHolder(IRole.TYPE.SORT, SortHolderCreator)
        mFactory.registLayout(IRole.TYPE.SORT, R.layout.item_sort)
        // A sort row opens an untitled selector of sortKeys, and the chosen key becomes sortKey
        // before the reload.
        mFactory.registClick(IRole.TYPE.SORT, { role, context, position ->
            context.selector("", mPresenter.sortKeys, { dialog, index ->
                mPresenter.sortKey = mPresenter.sortKeys[index]
                clearAdapter()
                mPresenter.reload()
            })
        })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With the hint hidden, the view is returned without swipe-back.
        if (isHintHidden()) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        return attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sub toolbar is either hidden or bound with the database tab title, following the
        // same hint flag as onCreateView.
        if (isHintHidden()) {
            view.findViewById<ToolbarHint>(R.id.sub_toolbar)!!
                    .visibility = View.GONE
        } else {
            ToolbarDelegate().bind(view.findViewById<ToolbarHint>(R.id.sub_toolbar)!!)
                    .title(Res.str(R.string.main_tab_database))
                    .initMainToolbar()
        }

    }

    /**
     * Receives back presses while isPickerShowing returns true.
     */
    private val dialogHelper = DoubleBackExit()

}
