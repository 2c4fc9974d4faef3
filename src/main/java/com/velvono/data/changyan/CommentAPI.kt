/*
 * Wraps the Changyan SDK held in CySdk.CYAN_SDK for topic comments: loading topics and comment
 * pages, reply threads, the user's sent and received comments, posting comments with images, and
 * praising. Most calls first resolve a numeric topic id through getTopicID, which answers from a
 * per-key LongCache or loads the topic, and then hand that id to a callback object. Calls that
 * need a signed-in user go through LoginAPI.afterLogin instead. Topic keys are scoped to the
 * current game by formatKey before they reach the SDK. Local images are uploaded one path at a
 * time, and the url list is handed to the callback when no paths remain.
 */
package com.velvono.data.changyan

import com.velvono.data.GlobeSetting
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.IRole
import com.velvono.share.LogTags
import com.velvono.share.LongCache
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.zyyoona7.lib.g
import kotlin.jvm.internal.Ref

object CommentAPI {
    /**
     * Marker that, when present in a key, makes formatKey replace it with "unique" and skip the
     * per-game suffix.
     */
    var UNIQUE_FLAG = "@[*unique=]@"
    val PARM_STYLE = "floor"
    val PARM_DEPTH = 1
    val PARM_HOT_SIZE = 5
    val PARM_PAGE_SIZE = 15
    val PARM_SUB_SIZE = 5


    /**
     * Callback that ignores both outcomes; it is the default for postCommentWithLocalImg and
     * postPraise when the caller needs no result.
     */
    var emptyCallBack: OnSocialCallBack = object : OnSocialCallBack() {
        override fun OnSucceed() {

        }

        override fun OnFail(msg: String) {

        }

    }

    /**
     * 发布json的
     */
    fun postJsonData(topicKey: String, topicTitle: String, topicUrl: String, content: String, json: String, callback: OnSocialCallBack) {
        // The topic id is resolved first, and PostJsonCallback receives it together with the
        // title, json and content.
        getTopicID(topicKey, topicTitle, topicUrl, PostJsonCallback(callback, topicTitle, json, content))
    }


    /**
     * cyan url属性
     */
    fun formatAttachUrls(urls: ArrayList<String>): String {
        // Joins with "@" and adds no leading or trailing separator, so ["a","b","c"] gives
        // "a@b@c"; an empty list passes "" to encodeUrls.
        var joined = ""
        for (i in 0..(urls.size - 1)) {
            if (i == 0) {
                joined = urls[i]
            } else {
                joined += "@" + urls[i]
            }
        }
        return LoginAPI.encodeUrls(joined)
    }

    /**
     * Any existing game suffix is stripped before it is appended, so formatting twice does not
     * double it: with gameID 7, both "abc" and "abc7online" become "abc7online".
     */
    fun formatKey(key: String): String {
        if (key.contains(UNIQUE_FLAG)) {
            return key.replace(UNIQUE_FLAG, "unique")
        } else {
            return unformatKey(key) + keySuffix()
        }
    }

    /**
     * 获取某个游戏的后缀
     */
    fun keySuffix(): String {
        return GlobeSetting.gameID + "online"
    }


    /**
     * 适合逆向repale
     */
    fun unformatKey(key: String): String {
        // Removes every occurrence of the suffix anywhere in the key, not only at the end.
        return key.replace(keySuffix(), "")
    }


    /**
     * 获取某游戏的评论
     */
    fun getComments(key: String, title: String, url: String, page: Int, socialCallBack: OnSocialCallBack) {
        g.F("start load comments key=" + key + " page=" + page + " title=" + title + " url=" + url,
                LogTags.instance.cyTag)
        // GetCommentsCallback treats an id of 0 as failure and reports the message that comes with
        // it.
        getTopicID(key, title, url, GetCommentsCallback(socialCallBack, page, key))
    }


    /**
     * 获取所有回复我的评论的算法
     */
    fun getReceiveComments(page: Int, socialCallBack: OnSocialCallBack) {
        g.F("start getReceiveComments", LogTags.instance.cyTag)
        // This request is tied to the user rather than a topic, so it goes through the login step
        // instead of getTopicID.
        LoginAPI.afterLogin(ReceiveCommentsCallback(socialCallBack, page))
    }

    /**
     * 获取这条评论的对话
     */
    fun getReply(key: String, comment_id: Long, page: Int, socialCallBack: OnSocialCallBack) {
        g.F("start getReply key=" + key + " comment id " + comment_id + " page=" + page,
                LogTags.instance.cyTag)
        // Title and url are passed empty, so an uncached topic is loaded with no title or url.
        getTopicID(key, "", "", ReplyCallback(socialCallBack, comment_id, page, key))
    }


    /**
     * 获取我发送的评论
     */
    fun getSendComments(page: Int, socialCallBack: OnSocialCallBack) {
        g.F("start getSendComments", LogTags.instance.cyTag)
        LoginAPI.afterLogin(SendCommentsCallback(socialCallBack, page))
    }


    /**
     * 读取缓存的topic id，没有则加载
     */
    fun getTopicID(key: String, title: String, url: String, done: (topicID: Long, msg: String) -> Unit) {
        // 0 is the read default and means no cached id, so a stored id of 0 would never be served
        // from cache.
        val read = LongCache("topic_" + key).read(0L)
        if (read != 0L) {
            g.F("has topic id ! no need to reload " + key + " " + read, LogTags.instance.cyTag)
            done(read, "")
        } else {
            // TopicIdCallback gets the original key, title and url along with done.
            loadTopic(key, title, url, TopicIdCallback(title, url, done, key))
        }
    }


    /**
     * 加载topic页面
     */
    fun loadTopic(key: String, title: String, url: String, callback: OnSocialCallBack,
                  comments_size: Int = PARM_HOT_SIZE,
                  topic_size: Int = PARM_PAGE_SIZE) {
        // Only the SDK sees the key scoped by formatKey; LoadTopicListener keeps the unformatted
        // key. Note the argument order: topic_size (default 15) comes before comments_size
        // (default 5).
        CySdk.CYAN_SDK!!.loadTopic(formatKey(key), url, title, "", topic_size, comments_size, PARM_STYLE, ""
                , PARM_DEPTH, PARM_SUB_SIZE,
                LoadTopicListener(callback, key, title, url))
    }

    /**
     * 批量加载topic
     */
    fun loadTopicIds(topicInfos: ArrayList<CommentInfo>, callback: OnSocialCallBack) {
        // 所有回调共用同一个计数
        val index = Ref.IntRef()
        index.element = 0
        for (info in topicInfos) {
            // Every entry is marked as a topic before its id is looked up. A cached id calls its
            // callback synchronously inside this loop, before later entries start.
            info.type = IRole.TYPE.TOPIC
            getTopicID(info.topicKey, info.topicTitle, "", LoadTopicIdsCallback(info, index, topicInfos, callback))
        }
    }


    /**
     * 加载topic列表
     */
    fun loadTopics(topicInfos: ArrayList<CommentInfo>, callback: OnSocialCallBack) {
        // LoadTopicsCallback wraps the caller's callback and serves as the completion callback of
        // loadTopicIds.
        loadTopicIds(topicInfos, LoadTopicsCallback(topicInfos, callback))
    }


    /**
     * 获取commentinfo中topic的title
     */
    fun getTopicTitle(info: CommentInfo?): String {
        // Prefers the stored title, then the key without its game suffix; returns "" for null or
        // when both are empty.
        if (info == null) return ""
        var title = ""
        if (info.topicTitle.length > 0) {
            title = info.topicTitle
        } else if (info.topicKey.length > 0) {
            title = unformatKey(info.topicKey)
        }
        return title
    }


    /**
     * 评论
     */
    fun postComment(rootID: Long, parentID: Long, value: String, urls: ArrayList<String>, callback: OnSocialCallBack) {
        LoginAPI.afterLogin(PostCommentCallback(callback, value, rootID, parentID, urls))
    }


    /**
     * 评论，图片要做个先上传
     */
    fun postCommentWithLocalImg(topicKey: String, topicTitle: String, topicUrl: String,
                                parentID: Long, value: String
                                , urls: ArrayList<String> = ArrayList()
                                , callback: OnSocialCallBack = emptyCallBack,
                                progress: (Int) -> Unit = NoOpProgress) {
        // Progress starts at 0 even with no images; an empty urls list makes uploadPics report
        // success at once without uploading anything.
        progress(0)
        uploadPics(urls, PostImagesCallback(topicKey, topicTitle, topicUrl, callback, parentID, value), progress = progress)
    }


    /**
     * 是否点赞
     */
    fun postPraise(topickey: String, comment_id: Long, praise: Boolean, socialCallBack: OnSocialCallBack = emptyCallBack) {
        g.F("start postPrise key=" + topickey + " comment id " + comment_id + " praise=" + praise,
                LogTags.instance.cyTag)
        LoginAPI.afterLogin(PostPraiseCallBack(socialCallBack, topickey, comment_id, praise))
    }


    /**
     * 上传图片
     */
    fun uploadPic(filePath: String, listener: CyanRequestListener<AttachementResp>) {
        LoginAPI.afterLogin(UploadPicCallBack(listener, filePath))
    }


    /**
     * 上传图片
     */
    fun uploadPics(filePaths: ArrayList<String>, onSocialCallBack: OnSocialCallBack,
                   uploadUrls: ArrayList<String> = ArrayList(), progress: (Int) -> Unit = NoOpProgress) {
        // Base case: no paths are left, so the accumulated urls are attached to the callback and
        // success is reported.
        if (filePaths.size == 0) {
            onSocialCallBack.mUploadUrls = uploadUrls
            onSocialCallBack.OnSucceed()
            return
        }
        var currentPath = ""
        if (filePaths.size > 0) {
            currentPath = filePaths[0]
            // The caller's list is consumed in place, and each step removes the head path.
            filePaths.removeAt(0)
        }

        g.F("upload path" + currentPath, LogTags.instance.cyTag)

        // The listener receives the shortened path list and the url list built so far.
        uploadPic(currentPath, UploadPicsListener(onSocialCallBack, uploadUrls, currentPath, progress, filePaths))
    }


    /**
     * 用于封装评论数据
     */
    class PostDataMgr() {
        var mData = ""
        var mIsImage = false

        fun getMetaData(): String {
            return mData
        }

    }

    /**
     * 默认回调
     */
    abstract class RequestListener<T> : CyanRequestListener<T> {
        override fun onRequestFailed(e: CyanException?) {
            // Either part may print "null" when the SDK passes no exception.
            var msg = "onRequestFailed msg=" + e?.error_msg + " code=" + e?.error_code
            g.e(msg)
            onFail(msg)
        }

        abstract fun onFail(msg: String)
    }
}
