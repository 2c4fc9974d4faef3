// Stand-in for Changyan's UserCommentResp (com.sohu.cyan.android.sdk.http.response): one page of the current user's own comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.ReplySendComment;

import java.util.ArrayList;
import java.util.List;

public class UserCommentResp {
    public int total_num;
    public List<ReplySendComment> comments = new ArrayList<>();
}
