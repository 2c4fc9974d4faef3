package com.velvono.ui.fragment.publish;

import b.e.b.j;
import b.g_2;

import com.velvono.data.info.PublishItemInfo;
import com.velvono.mvp.BasePresenter;
import com.velvono.share.CommentController;
import com.velvono.ui.base.RoleContracts;
import com.velvono.ui.base.TopicHost;
import com.velvono.ui.fragment.comment.CommentKeys;

/**
 * Loads the comments for a publish entry, reporting itself as the TopicHost whose key and title
 * the comment loader reads.
 */
@g_2
public final class PublishPresenter extends BasePresenter<RoleContracts.RoleView> implements TopicHost {
    private int pageIndex2;
    private String topicKey = "";
    private String topicTitle = "";
    private String fallbackTitle = "";
    private String mPublishKey = "";
    private String sourceKey = "";
    /**
     * Passed to the loader as the page size on every load.
     */
    private int pageSize = 6;
    private CommentController loader = new CommentController();

    public void setTopicKey(String str) {
        j.e(str, "<set-?>");
        this.topicKey = str;
    }

    public void setTopicTitle(String str) {
        j.e(str, "<set-?>");
        this.topicTitle = str;
    }

    public final void setSourceKey(String str) {
        j.e(str, "<set-?>");
        this.sourceKey = str;
    }

    @Override
    public void setPage(int i) {
        this.pageIndex2 = i;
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
     * getUrl returns fallbackTitle, which stays empty because nothing here assigns it.
     */
    @Override
    public String getUrl() {
        return this.fallbackTitle;
    }

    @Override
    public int getPage() {
        return this.pageIndex2;
    }

    @Override
    public void load(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> done) {
        j.e(done, "done");
        super.load(done);
        // The topic key and title are rebuilt from mPublishKey and sourceKey on every load, so
        // setting them directly before load has no lasting effect.
        PublishItemInfo newInstance = PublishItemInfo.Companion.newInstance(this.mPublishKey);
        setTopicKey(CommentKeys.INSTANCE.join(newInstance.getTopicKey(), this.sourceKey));
        setTopicTitle(CommentKeys.INSTANCE.join(newInstance.getTopicTitle(), this.sourceKey));
        // bind must run before refresh so the loader reads the topic key and title set just above
        // and reports through done.
        this.loader.bind((TopicHost) this, (BasePresenter) this, done, this.pageSize);
        this.loader.refresh();
    }

    public final void setMPublishKey(String str) {
        j.e(str, "<set-?>");
        this.mPublishKey = str;
    }
}
