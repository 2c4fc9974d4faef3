package com.velvono.data.changyan

/**
 * Progress callback for callers that do not track upload progress.
 */
internal val NoOpProgress = { _: Int -> /* do nothing */ }
