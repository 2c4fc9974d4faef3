/*
 * Loads the comments of a publish item's topic and serves as the TopicHost that supplies the
 * topic's key, title, url and page. Callers set the publish key and the source key first. load
 * then derives the topic key and title from them, binds the comment loader to this presenter with
 * the done callback and a page size of six, and refreshes it. getPage and setPage keep the page
 * number for the TopicHost interface.
 */
package com.velvono.ui.fragment.publish;

import com.velvono.data.info.PublishItemInfo;
import com.velvono.mvp.BasePresenter;
import com.velvono.share.CommentController;
import com.velvono.ui.base.RoleContracts;
import com.velvono.ui.base.TopicHost;
import com.velvono.ui.fragment.comment.CommentKeys;

import kotlin.jvm.internal.Intrinsics;

public final class PublishPresenter extends BasePresenter<RoleContracts.RoleView> implements TopicHost {
    private int page;
    private String topicKey = "";
    private String topicTitle = "";
    private String topicUrl = "";
    private String mPublishKey = "";
    private String sourceKey = "";
    /**
     * Passed to the loader on every load as the number of items per page.
     */
    private int pageSize = 6;
    private CommentController loader = new CommentController();

    public void setTopicKey(String topicKey) {
        Intrinsics.checkParameterIsNotNull(topicKey, "<set-?>");
        this.topicKey = topicKey;
    }

    public void setTopicTitle(String topicTitle) {
        Intrinsics.checkParameterIsNotNull(topicTitle, "<set-?>");
        this.topicTitle = topicTitle;
    }

    public final void setSourceKey(String sourceKey) {
        Intrinsics.checkParameterIsNotNull(sourceKey, "<set-?>");
        this.sourceKey = sourceKey;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    public final String getMPublishKey() {
        return this.mPublishKey;
    }

    @Override
    public String getKey() {
        return this.topicKey;
    }

    @Override
    public String getTitle() {
        return this.topicTitle;
    }

    /**
     * getUrl returns topicUrl, which stays empty because nothing here assigns it.
     */
    @Override
    public String getUrl() {
        return this.topicUrl;
    }

    @Override
    public int getPage() {
        return this.page;
    }

    @Override
    public void load(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> done) {
        Intrinsics.checkParameterIsNotNull(done, "done");
        super.load(done);
        // Key and title are rebuilt from the publish key on each load, so values set earlier
        // through setTopicKey or setTopicTitle are replaced. The publish key and source key must
        // therefore be set before load is called.
        PublishItemInfo publishInfo = PublishItemInfo.Companion.newInstance(this.mPublishKey);
        setTopicKey(CommentKeys.INSTANCE.join(publishInfo.getTopicKey(), this.sourceKey));
        setTopicTitle(CommentKeys.INSTANCE.join(publishInfo.getTopicTitle(), this.sourceKey));
        // The presenter is passed twice: once as the presenter and once as the topic host whose
        // key and title were just set.
        this.loader.bind(this, this, done, this.pageSize);
        this.loader.refresh();
    }

    public final void setMPublishKey(String publishKey) {
        Intrinsics.checkParameterIsNotNull(publishKey, "<set-?>");
        this.mPublishKey = publishKey;
    }
}
