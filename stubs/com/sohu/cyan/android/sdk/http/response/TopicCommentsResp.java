// Stand-in for Changyan's TopicCommentsResp (com.sohu.cyan.android.sdk.http.response): one page of a topic's comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentsResp {
    public int cmt_sum;
    public List<Comment> comments = new ArrayList<>();
}
