// Stand-in for Changyan's UserReplyResp (com.sohu.cyan.android.sdk.http.response): one page of the replies to the current user.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;

import java.util.ArrayList;
import java.util.List;

public class UserReplyResp {
    public int total_num;
    public List<ReplyRcvComment> replies = new ArrayList<>();
}
