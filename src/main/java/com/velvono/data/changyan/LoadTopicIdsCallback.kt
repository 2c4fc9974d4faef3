package com.velvono.data.changyan

import com.velvono.data.info.CommentInfo
import com.velvono.data.info.TopicInfo
import com.velvono.share.LogTags
import com.zyyoona7.lib.g
import kotlin.jvm.internal.Ref

/**
 * One topic's id lookup in loadTopicIds: keeps the id on the topic, and the last lookup to answer
 * (counted in the shared index) reports to callback.
 */
internal class LoadTopicIdsCallback(private val info: CommentInfo, private val index: Ref.IntRef,
                                    private val topicInfos: ArrayList<CommentInfo>,
                                    private val callback: OnSocialCallBack) : (Long, String) -> Unit {
    override fun invoke(topicID: Long, msg: String) {
        // A failed lookup is logged but still counted, so callback can succeed while some ids are
        // 0.
        if (topicID == 0L) g.F("loadTopicIds fail key=${info.topicKey} $msg", LogTags.instance.cyTag)
        if (info is TopicInfo) info.id = topicID
        index.element += 1
        // Fires when the shared count reaches topicInfos.size, which is when the last lookup has
        // answered.
        if (index.element == topicInfos.size) callback.OnSucceed()
    }
}
