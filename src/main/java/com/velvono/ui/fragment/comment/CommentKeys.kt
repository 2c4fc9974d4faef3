package com.velvono.ui.fragment.comment

/**
 * Topic keys derived from another topic's key.
 */
object CommentKeys {
    /**
     * The topic of [source] (a game's key) under [key]: the same topic PublishPresenter.publish
     * posts the game's copy to, so a game's list reads what was posted for it. A blank source keeps
     * the key.
     */
    fun join(key: String, source: String): String {
        // Delegates so that both sides build the key the same way; change only buildTopicKey.
        return PublishPresenter.buildTopicKey(key, source)
    }
}
