// Stand-in for Changyan's CommentActionResp (com.sohu.cyan.android.sdk.http.response): the praise count after a DING.
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
    public int count;
}
