package com.velvono.data.info.base

/**
 * One row of a role list; [type] picks the holder, layout and click of the row.
 */
interface IRole {
    var type: TYPE
    // Columns taken in the list's grid
    var layoutSpanSize: Int
    var key: String
    var cover: String
    var coverBig: String
    var name: String
    var time: String
    var time_long: Long
    var content: String
    var imgs: ArrayList<String>
    var imgsSmall: ArrayList<String>
    // False keeps native ads out of the list holding this row
    var includeAd: Boolean

    /**
     * viewType is the ordinal, so adding or moving a constant changes the view type of every
     * constant after it.
     */
    enum class TYPE {
        NONE, AD, MANDI_AD, GDT_NATIVE_AD, GDT_EXPRESS_AD,
        TITLE, BUTTON, FILTER, SORT, SELF_1, SELF_2, DEFAULT,
        VIDEO, ARTICLE, PICTURE, BIGPICTURE, LOOP_NEWS, WEBVIEW,
        COMMENT, COMMENT_SEE_ALL, REPLY, SEND, RECEIVE, TOPIC, TOPIC_VIDEO,
        SEARCH, SEARCH_HISTORY, ENGINE_ITEM,
        SETTING, SETTING_STAR, SETTINGACCOUNT,
        GAME_ITEM, GAME_ITEM_ROW, GAME_ITEM_PARENT, GAME_DETAIL, GAME_DOC, GAME_BOOT,
        SKILL, BLOCK_ITEM, PUBLISH_ITEM, PUBLISH_SELECT_IMG;

        /** The adapter's item view type: unique per TYPE. */
        val viewType: Int
            get() = ordinal
    }
}
