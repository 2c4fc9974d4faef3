package com.velvono.ui.base

/**
 * A presenter whose screen has a comment topic: its key, title and url name the topic; page is the
 * comment count shown in the toolbar, set when the comments load.
 */
interface TopicHost {
    val key: String
    val title: String
    val url: String
    /**
     * The only mutable member; it is written when the comments load.
     */
    var page: Int
}
