/*
 * Extends CommentInfo with a numeric id that starts at 0 and a publish key string that starts
 * empty. Both are plain get/set pairs.
 */
package com.velvono.data.info;

public final class TopicInfo extends CommentInfo {

    private long id;

    private String mPublishKey = "";

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getMPublishKey() {
        return mPublishKey;
    }

    public final void setMPublishKey(String mPublishKey) {
        this.mPublishKey = mPublishKey;
    }
}
