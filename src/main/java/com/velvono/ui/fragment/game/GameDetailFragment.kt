/*
 * Shows a game's detail list in a 36-span grid. onActivityCreated registers a layout, a holder
 * creator and sometimes a click handler for each row type. It then reads the BaseGameInfo that
 * newInstance stored and binds the comment topic through resolveTitle. The presenter gets the
 * game's JSON, and refresh starts. Registrations must come before startRefresh so every row type
 * can be built.
 */
package com.velvono.ui.fragment.game

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.base.IRole
import com.velvono.share.JsonUtil
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment

class GameDetailFragment : RoleFragment(), RoleContracts.RoleView {
    /**
     * Also copied into presenter.layoutSpanSize by bindGameInfo.
     */
    override val spanCount: Int = 36
    override fun isShowBanner(): Boolean = true

    override val presenter = GameDetailPresenter()

    /**
     * The resolved key becomes both the presenter's key and title, with an empty url. Unless role
     * topics are on, the comment box's message id and hint get the prefix "<comment string> name:
     * ".
     */
    fun bindGameInfo(json: JSONObject, name: String) {
        val key = resolveTitle(json, name)
        if (!sUseNameOnly) {
            val prefix = "${Res.str(R.string.comment)} $name: "
            mCommentHelper.setMsgId(prefix)
            mCommentHelper.setHint(prefix)
        }

        presenter.url = ""
        presenter.key = key
        presenter.title = key
        presenter.layoutSpanSize = spanCount
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mFactory.registLayout(IRole.TYPE.SKILL, R.layout.item_game_skill)
        mFactory.registHolder(IRole.TYPE.SKILL, RoleHolderCreator)

        mFactory.registLayout(IRole.TYPE.BLOCK_ITEM, R.layout.item_comment_rich_block)
        mFactory.registHolder(IRole.TYPE.BLOCK_ITEM, BlockHolderCreator)

        mFactory.registLayout(IRole.TYPE.GAME_DETAIL, R.layout.item_game_detail)
        mFactory.registHolder(IRole.TYPE.GAME_DETAIL, GameDetailHolderCreator)

        mFactory.registLayout(IRole.TYPE.GAME_ITEM_PARENT, R.layout.item_game_parent)
        mFactory.registHolder(IRole.TYPE.GAME_ITEM_PARENT, GameParentHolderCreator)
        mFactory.registClick(IRole.TYPE.GAME_ITEM_PARENT, GameParentClickHandler)

        mFactory.registLayout(IRole.TYPE.WEBVIEW, R.layout.item_webview)
        mFactory.registHolder(IRole.TYPE.WEBVIEW, WebViewHolderCreator)

        mFactory.registLayout(IRole.TYPE.BUTTON, R.layout.item_button)
        mFactory.registHolder(IRole.TYPE.BUTTON, ButtonHolderCreator)
        mFactory.registClick(IRole.TYPE.BUTTON, NewsClickHandler)

        var bundle = arguments
        if (bundle != null) {
            val passedGame = bundle.getSerializable(argKey) as BaseGameInfo
            bindGameInfo(passedGame.mJSONObject, passedGame.name)
            // The presenter gets a new BaseGameInfo that holds only the passed JSON object (the
            // same reference), not the passed instance.
            val game = BaseGameInfo().apply {
                mJSONObject = passedGame.mJSONObject
            }
            presenter.gameInfo = game
        }
        if (sShowInterstitial) {
            AdMgr.showInterstitial(_mActivity)
        }
        startRefresh()
    }

    companion object {
        private val ARG_GAME_INFO = "arg_game_info"

        /**
         * Companion-wide flags shared by every instance. sUseNameOnly switches both resolveTitle
         * and the comment prefix.
         */
        private var sUseNameOnly = false
        private var sShowInterstitial = false

        val argKey: String
            get() = ARG_GAME_INFO

        // Role topics: comments keyed by the role's own name, not shared by its reader's roles
        fun isRoleTopic(): Boolean = sUseNameOnly

        // Prefers the "reader" value of the game, then of its queried entry, and falls back to the name
        fun resolveTitle(game: JSONObject, name: String): String {
            var reader = JsonUtil.getStringOrEmpty(game, "reader")
            // Example: with no reader but a key whose queried entry has reader R, the result is R.
            // If that is blank too, the name is used.
            if (reader.isBlank()) {
                val key = game.getString("key")
                if (key != null) {
                    reader = JsonUtil.getStringOrEmpty(QueryReader.INSTANCE.query(key), "reader")
                }
                if (reader.isBlank()) {
                    reader = name
                }
            }
            // With role topics on, the name always wins. For example, reader "X" and name "Y" give
            // "Y".
            reader = if (isRoleTopic()) name else reader
            return reader
        }

        /**
         * Stores the game under argKey as a Serializable, which onActivityCreated reads back and
         * casts to BaseGameInfo.
         */
        fun newInstance(game: BaseGameInfo): GameDetailFragment {
            val fragment = GameDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(argKey, game)
            fragment.arguments = bundle
            return fragment
        }
    }
}
