// Stand-in for Changyan's Comment (com.sohu.cyan.android.sdk.entity): one comment; a top-level one carries its replies in comments.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    public long comment_id;
    public String content = "";
    public String metadata = "";
    public long create_time;
    public int support_count;
    public Passport passport = new Passport();
    public List<Attachment> attachments = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
}
