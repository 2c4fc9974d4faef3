// Stand-in for Changyan's TopicLoadResp (com.sohu.cyan.android.sdk.http.response): a topic's id, first page and hot list.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class TopicLoadResp {
    public long topic_id;
    public int cmt_sum;
    public List<Comment> comments = new ArrayList<>();
    public List<Comment> hots = new ArrayList<>();
}
