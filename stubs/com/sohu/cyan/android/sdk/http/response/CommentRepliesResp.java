// Stand-in for Changyan's CommentRepliesResp (com.sohu.cyan.android.sdk.http.response): one page of the replies under a comment.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentRepliesResp {
    public List<Comment> comments = new ArrayList<>();
}
