/*
 * Builds a list entry for a comment, a received reply or a sent reply from the comment SDK's
 * entities. Each entry point first stores decoded text and topic fields through setContent, then
 * calls the general init. That init decodes the author's name, makes counts into display strings,
 * converts nested comments recursively and parses the first attachment. The attachment is decoded
 * into image URLs or into mJsonData, depending on its leading flag.
 */
package com.velvono.data.info

import com.alibaba.fastjson.JSONObject
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.info.base.IComment
import com.velvono.data.info.base.IRole
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.share.JsonUtil
import com.velvono.share.LogTags
import com.sohu.cyan.android.sdk.entity.Attachment
import com.sohu.cyan.android.sdk.entity.Comment
import com.sohu.cyan.android.sdk.entity.Passport
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment
import com.sohu.cyan.android.sdk.entity.ReplySendComment
import com.zyyoona7.lib.b_2
import com.zyyoona7.lib.g
import java.io.Serializable

open class CommentInfo : IComment, IRole, Serializable {

    override var type: IRole.TYPE = IRole.TYPE.COMMENT
    override var layoutSpanSize: Int = 6

    override var key = ""
    override var cover = ""
    override var coverBig = ""
    override var name: String = ""
    override var time = ""
    override var content: String = ""
    override var imgs: ArrayList<String> = ArrayList()
    override var imgsSmall: ArrayList<String> = ArrayList()
    override var praiseCount: String = ""
    override var replyCount: String = ""
    var contact = ""
    override var includeAd = true
    var replays: ArrayList<CommentInfo> = ArrayList()

    var topicKey: String = ""
    var topicUrl: String = ""
    var isv_id: String = ""
    var topicTitle: String = ""

    var replied_content: String = ""                //回复的内容

    var top_floor_comment_id: Long = 0
    var comment_id: Long = 0
    override var time_long: Long = 0

    /**
     * With the default of -1, isReplay is false; it is true only for values of 1 or more, so 0
     * also counts as not a reply.
     */
    var mReplayIndex = -1
    /**
     * Stays null unless parseJson runs, which only happens when the trimmed attachment data starts
     * with FlagJson.
     */
    var mJsonData: JSONObject? = null

    fun isReplay(): Boolean {
        return mReplayIndex > 0
    }

    // Cuts the data so that it starts at the last known flag found after the beginning
    private fun formatEncodeData(inData: String): String {
        var data = inData
        // Each flag is searched in the untrimmed input, and a later match replaces an earlier one.
        // For example, if FlagImg is at index 3 and FlagJson is at index 10, the result starts at
        // index 10. A flag at index 0 leaves the input unchanged.
        val flags = listOf(LoginAPI.FlagImg, LoginAPI.FlagJson)
        flags.forEach { flag ->
            val start = inData.indexOf(flag)
            if (start > 0) {
                data = inData.substring(start)
            }
        }
        return data
    }

    fun parserAttachments(encodeUrl: String, meta: String? = "") {
        // A null meta, or a meta equal to "metadata", appends nothing. Any other meta is appended
        // to the URL, so an empty URL with a non-empty meta can still be parsed.
        val encodeData = encodeUrl + (if (meta != null) if (meta == "metadata") "" else meta else "")
        val fencodeData = formatEncodeData(encodeData)
        if (fencodeData.startsWith(LoginAPI.FlagImg)) {
            parseImageUrls(fencodeData)
        }
        if (fencodeData.startsWith(LoginAPI.FlagJson)) {
            parseJson(fencodeData)
        }
    }

    fun parseJson(encodeData: String) {
        val decode = LoginAPI.decodeJson(encodeData)
        g.F("encode=$encodeData decode=$decode", LogTags.instance.getCyTag())
        mJsonData = JsonUtil.getJsonByKeys(decode)
    }

    fun parseImageUrls(encodeData: String) {
        val imgsData = LoginAPI.decodeUrls(encodeData)
        g.F("encode=$encodeData decode=$imgsData", LogTags.instance.getCyTag())
        // Empty pieces between "@" separators are skipped, and each URL goes into both lists.
        // Entries are appended, so a second call adds duplicates.
        for (s in imgsData.split("@")) {
            if (s.length > 0) {
                imgs.add(s)
                imgsSmall.add(s)
            }
        }
    }

    fun init(inType: IRole.TYPE, inPassPort: Passport, comment_id: Long, inCreateTime: Long, inPraiseCount: Int, inReplyCount: Int, inAttachments: List<Attachment>?, inComments: List<Comment>? = ArrayList(),
             meta: String = ""): CommentInfo {
        type = inType
        isv_id = inPassPort.isv_refer_id ?: ""
        cover = inPassPort.img_url ?: ""
        name = LoginAPI.decodeContent(inPassPort.nickname ?: "")
        contact = LoginAPI.getContact(inPassPort.profile_url ?: "")
        this.comment_id = comment_id
        this.time = b_2.s(inCreateTime)
        // A count of 0 becomes an empty string and a count of 5 becomes "5".
        this.praiseCount = if (inPraiseCount == 0) "" else "" + inPraiseCount
        this.replyCount = if (inReplyCount == 0) "" else "" + inReplyCount

        // Each nested comment is built through init(Comment), which in turn converts that
        // comment's own nested comments.
        inComments?.forEach {
            replays.add(CommentInfo().init(it))
        }

        var url = ""
        // Only the first attachment's URL is used. A null or empty attachment list leaves the URL
        // empty.
        if (inAttachments != null && inAttachments.isNotEmpty()) {
            url = inAttachments[0].url
        }
        parserAttachments(url, meta)
        return LoginAPI.formatUserInfo(this)
    }

    fun init(c: Comment): CommentInfo {
        // Content is set before init because init never writes content or the topic fields, so
        // both steps keep their values. The reply count comes from c.comments.size.
        setContent(
                c.content, "content")
        return init(TYPE.COMMENT, c.passport, c.comment_id, c.create_time, c.support_count, c.comments.size, c.attachments, c.comments,
                c.metadata)
    }

    fun initRecive(c: ReplyRcvComment): CommentInfo {
        setContent(c.content, "recive", c.replied_content, c.topic_source_id, c.topic_title, c.topic_url)
        // Praise and reply counts are passed as 0, so they display as empty strings. No nested
        // comments or metadata are passed.
        return init(TYPE.RECEIVE, c.passport, c.comment_id, c.create_time, 0, 0, c.attachments)
    }

    fun initSend(c: ReplySendComment): CommentInfo {
        setContent(c.content, "send", "", c.topic_source_id, c.topic_title, c.topic_url)
        return init(TYPE.SEND, c.passport, c.comment_id, c.create_time, 0, 0, c.attachments)
    }

    fun setContent(inContent: String, source: String, rContent: String = "", inTopickey: String = "",
                   inTopicTitle: String = "", inTopicUrl: String = "") {
        topicKey = inTopickey
        topicTitle = inTopicTitle
        topicUrl = inTopicUrl
        replied_content = LoginAPI.decodeContent(rContent)
        content = LoginAPI.decodeContent(inContent)
    }

}
