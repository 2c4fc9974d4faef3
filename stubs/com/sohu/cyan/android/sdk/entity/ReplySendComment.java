// Stand-in for Changyan's ReplySendComment (com.sohu.cyan.android.sdk.entity): a comment the current user wrote, with its topic.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class ReplySendComment {
    public long comment_id;
    public String content = "";
    public long create_time;
    public String topic_source_id = "";
    public String topic_title = "";
    public String topic_url = "";
    public Passport passport = new Passport();
    public List<Attachment> attachments = new ArrayList<>();
}
