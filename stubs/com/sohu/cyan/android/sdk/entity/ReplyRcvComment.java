// Stand-in for Changyan's ReplyRcvComment (com.sohu.cyan.android.sdk.entity): a reply to one of the current user's comments, with the replied content.
package com.sohu.cyan.android.sdk.entity;

public class ReplyRcvComment extends ReplySendComment {
    public String replied_content = "";
}
