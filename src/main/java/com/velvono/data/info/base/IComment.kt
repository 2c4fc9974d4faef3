package com.velvono.data.info.base

/**
 * A row with praise and reply counts, shown as text.
 */
interface IComment {
    /**
     * Held as text, ready to show; parse before doing arithmetic.
     */
    var praiseCount: String
    var replyCount: String
}
