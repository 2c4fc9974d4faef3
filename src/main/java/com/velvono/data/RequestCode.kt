package com.velvono.data

/**
 * Activity request codes and the comment topic keys shared by several screens.
 */
object RequestCode {
    /**
     * Each code is distinct, so a result can be matched to its request.
     */
    val PICK_AVATAR = 1001
    val PICK_IMGS = 1002

    val TOPIC_CHAT = "topic_chat"
    val TOPIC_SEARCH_KEY = "topic_search"
    val NOTIFY_COMMENT_ID = "notify_comment"
}
