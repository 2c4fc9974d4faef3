/*
 * This is the base of each CommentAPI answer: a request writes its results into these fields, then
 * calls OnSucceed or OnFail. The two comment lists are final and never cleared here, so a callback
 * reused for several requests accumulates their rows. The upload url list can be replaced. Kotlin
 * subclasses reach these fields as mComments, mTopicId and so on through the getM and setM
 * accessors.
 */
package com.velvono.data.changyan;

import com.velvono.data.info.CommentInfo;

import java.util.ArrayList;

/**
 * Answer of a CommentAPI request; the request fills these fields before it calls OnSucceed.
 */
public abstract class OnSocialCallBack {
    private final ArrayList<CommentInfo> mComments = new ArrayList<>();
    private final ArrayList<CommentInfo> mHotComments = new ArrayList<>();
    // the topic's comment count (or the user's reply count)
    private int mCommentsTotalCount;
    /**
     * This stays 0 until a topic load sets it; callers of getTopicID read 0 as a failed lookup.
     */
    private long mTopicId;
    private int mPraiseCount;
    private ArrayList<String> mUploadUrls = new ArrayList<>();

    public abstract void OnSucceed();

    public abstract void OnFail(String msg);

    public final ArrayList<CommentInfo> getMComments() {
        return mComments;
    }

    public final ArrayList<CommentInfo> getMHotComments() {
        return mHotComments;
    }

    public final int getMCommentsTotalCount() {
        return mCommentsTotalCount;
    }

    public final void setMCommentsTotalCount(int count) {
        mCommentsTotalCount = count;
    }

    public final long getMTopicId() {
        return mTopicId;
    }

    public final void setMTopicId(long topicId) {
        mTopicId = topicId;
    }

    public final int getMPraiseCount() {
        return mPraiseCount;
    }

    public final void setMPraiseCount(int count) {
        mPraiseCount = count;
    }

    public final ArrayList<String> getMUploadUrls() {
        return mUploadUrls;
    }

    public final void setMUploadUrls(ArrayList<String> urls) {
        mUploadUrls = urls;
    }
}
