// Stand-in for Changyan's TopicCountResp (com.sohu.cyan.android.sdk.http.response): a topic's comment count.
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
    public long topic_id;
    public int count;
}
