/*
 * Turns one game's JSON object into the flat list of rows for its detail screen and hands loading
 * to a CommentController. load binds the controller and gives it two suppliers. The local supplier
 * joins the rows from buildParentItems with the rows from buildDetailItems. The remote supplier
 * runs a search on the game's name. Both suppliers read gameInfo and layoutSpanSize when they run,
 * so these must be set before load. Row widths come from layoutSpanSize: titles and the game
 * itself take the full width, and each parent entry takes a sixth.
 */
package com.velvono.ui.fragment.game

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameChildInfo
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.share.CommentController
import com.velvono.share.JsonUtil
import com.velvono.share.TextHelper
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.TopicHost
import com.velvono.ui.fragment.news.WebViewFragment

/**
 * Per-game detail screen. Builds a long item list from the game's JSON:
 *   parent (父游戏列表) → the game itself → skills → blocks → images
 * A section is skipped when its array is empty.
 */
class GameDetailPresenter : BasePresenter<RoleContracts.RoleView>(), TopicHost {
    override var page = 0
    override var key = ""
    override var title = ""
    override var url = ""

    /**
     * With the default of 36, each parent entry spans 36 / 6 = 6, so six fit on a row. The
     * division is integer, so a value of 8 gives entries a span of 1.
     */
    var layoutSpanSize = 36
    var gameInfo: BaseGameInfo = BaseGameInfo()

    val pageLoader: CommentController = CommentController()

    fun buildParentItems(json: JSONObject): ArrayList<IRole> {
        val list = ArrayList<IRole>()
        // A missing "parent" key yields an empty array, so the loop adds nothing.
        val parents = JsonUtil.getArrayOrEmpty(json, "parent")
        run {
            var i = 0; val len = parents.size
            while (i < len) {
                val game = BaseGameChildInfo()
                val id = parents.getString(i)
                // Each parent is stored as a string id and is resolved into its JSON object
                // through QueryReader.
                game.mJSONObject = QueryReader.INSTANCE.query(id)
                game.layoutSpanSize = layoutSpanSize / 6
                game.type = IRole.TYPE.GAME_ITEM_PARENT
                list.add(game)
                i++
            }
        }
        // The title is inserted at index 0 only after the rows exist, so a game without parents
        // returns an empty list with no title.
        if (list.size > 0) {
            list.add(0, BlockTitleInfo.newInstance(Res.str(R.string.game_parent), layoutSpanSize))
        }
        return list
    }

    /** Adds a titled section built by [init] when the array under [key] is not empty. */
    fun addSection(
        title: String,
        json: JSONObject,
        list: ArrayList<IRole>,
        key: String,
        init: (JSONArray) -> ArrayList<IRole>
    ) {
        val array = JsonUtil.getArrayOrEmpty(json, key)
        if (array != null && array.size > 0) {
            list.add(BlockTitleInfo.newInstance(title, layoutSpanSize))
            list.addAll(init(array))
        }
    }

    fun buildDetailItems(game: BaseGameInfo): ArrayList<IRole> {
        val titleName = JsonUtil.getStringOrEmpty(game.mJSONObject, "name")
        // The passed game is changed in place: its type and span are overwritten before it is
        // added as a row.
        game.type = IRole.TYPE.GAME_DETAIL
        game.layoutSpanSize = layoutSpanSize
        val list = ArrayList<IRole>()
        list.add(BlockTitleInfo.newInstance(titleName, layoutSpanSize))
        list.add(game)
        // The HTML row is added only when the key is present, and it sits between the game row and
        // the skill section.
        if (game.mJSONObject.containsKey("html")) {
            val webViewElement = WebViewFragment.WebViewElement()
            val html = game.mJSONObject.getString("html")
            webViewElement.parsedHtml = html
            webViewElement.layoutSpanSize = layoutSpanSize
            list.add(webViewElement)
        }
        addSection(Res.str(R.string.title_skill), game.mJSONObject, list, "skill") { array ->
            val skills = ArrayList<IRole>()
            for (i in 0 until array.size) {
                val skillInfo = JsonInfo()
                skillInfo.type = IRole.TYPE.SKILL
                skillInfo.layoutSpanSize = layoutSpanSize
                val skillJson = array.getJSONObject(i)
                if (skillJson != null) {
                    skillInfo.initJson(skillJson)
                    // When "head" is present, the display name becomes the name, colored and bold,
                    // followed by a small line of the head text passed through highlightPercent.
                    val head = skillJson.getString("head")
                    if (head != null) {
                        skillInfo.name = "<bold>" + TextHelper.instance
                            .colorHtml(skillInfo.name, R.color.colorActive) + "</bold>" + TextHelper.instance
                            .highlightPercent("<small><br>$head</small>")
                    }
                }
                // Registration happens before the hide check, so hidden skills are registered with
                // QueryReader too.
                QueryReader.INSTANCE.register(skillInfo.mJSONObject)
                // Only the exact string "true" hides a skill. A missing key reads as an empty
                // string, so that skill is kept.
                val hide = JsonUtil.getStringOrEmpty(skillInfo.mJSONObject, "hide")
                if (hide != "true") {
                    skills.add(skillInfo)
                }
            }
            skills
        }
        addSection(Res.str(R.string.main_tab_discover), game.mJSONObject, list, "blocks") { array ->
            val blocks = ArrayList<IRole>()
            for (i in 0 until array.size) {
                val blockInfo = JsonInfo()
                blockInfo.type = IRole.TYPE.BLOCK_ITEM
                blockInfo.layoutSpanSize = layoutSpanSize
                val blockJson = array.getJSONObject(i)
                blockInfo.initJson(blockJson)
                blocks.add(blockInfo)
            }
            blocks
        }
        addSection(Res.str(R.string.name_picture), game.mJSONObject, list, "imgs") { array ->
            val tempImgUrls = ArrayList<String>()
            for (i in 0 until array.size) {
                tempImgUrls.add(array.getString(i))
            }
            val bigImageInfos = BigImageHolder.getBigImageInfos(tempImgUrls, layoutSpanSize)
            bigImageInfos as ArrayList<IRole>
        }
        return list
    }

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        pageLoader.bind(this, this, done)
        pageLoader.spanSize = layoutSpanSize
        // The list is rebuilt from the current gameInfo every time the controller calls this
        // supplier.
        pageLoader.localRoles = (workFun@{
            val list = ArrayList<IRole>()
            list.addAll(buildParentItems(gameInfo.mJSONObject))
            list.addAll(buildDetailItems(gameInfo))
            return@workFun list
        })
        pageLoader.remoteRoles = (workFun@{
            // A game without a name searches with an empty string.
            pageLoader.searchFunction.invoke(gameInfo.mJSONObject.getString("name") ?: "", layoutSpanSize)
        })
        // Refresh is called last, after both suppliers and the span are in place.
        pageLoader.refresh()
    }

}
