// Stand-in for Changyan's CyanSdk (com.sohu.cyan.android.sdk.api): a local comment store kept in one JSON file under the app's files dir.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Attachment;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.entity.ReplyRcvComment;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.AttachementResp;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.CommentRepliesResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Store layout: {next_id, token, account, topics: [{topic_id, source_id, title, url}],
 * comments: [{comment_id, topic_id, reply_id, content, metadata, attach, passport, create_time, support_count}]}.
 * Comments are kept in id order, so a reply always follows the comment it answers. Pages count from 1.
 */
public class CyanSdk {
    public enum CommentActionType {DING}

    private static CyanSdk instance;
    private final File dir;
    private final JSONObject db;
    private final Handler main = new Handler(Looper.getMainLooper());

    private CyanSdk(Context ctx) {
        dir = ctx.getFilesDir();
        JSONObject read = null;
        try {
            read = JSON.parseObject(new String(Files.readAllBytes(store().toPath()), StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // no store yet
        }
        db = read != null ? read : new JSONObject();
        if (!db.containsKey("topics")) db.put("topics", new JSONArray());
        if (!db.containsKey("comments")) db.put("comments", new JSONArray());
    }

    /**
     * Only creates the singleton; appId, appKey, redirectUrl and config are ignored, whereas the
     * real SDK registers the app with the Changyan service using them.
     */
    public static void register(Context ctx, String appId, String appKey, String redirectUrl, Config config) throws CyanException {
        getInstance(ctx);
    }

    public static synchronized CyanSdk getInstance(Context ctx) {
        if (instance == null) instance = new CyanSdk(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        return instance;
    }

    /** Two UTF-16 halves in 4-digit hex each (as UnicodeUtil.maskEmoji writes them) back to their character; other text unchanged. */
    public static String convertString2Unicode(String hex) {
        try {
            return new String(new char[]{(char) Integer.parseInt(hex.substring(0, 4), 16), (char) Integer.parseInt(hex.substring(4), 16)});
        } catch (IllegalArgumentException e) {
            return hex;
        }
    }

    // ---- account ----

    public String getAccessToken() {
        return db.getString("token");
    }

    public AccountInfo getAccountInfo() {
        JSONObject a = db.getJSONObject("account");
        return a == null ? null : a.toJavaObject(AccountInfo.class);
    }

    /** Signs in as this user; the same isv_refer_id keeps its user_id. */
    public void setAccountInfo(AccountInfo info, CallBack callBack) {
        if (info == null || empty(info.isv_refer_id)) {
            main.post(() -> callBack.error(error("缺少用户标识")));
            return;
        }
        AccountInfo old = getAccountInfo();
        // No server sign-in happens: the user id comes from the same local counter as topics and
        // comments, and the token is a local prefix plus that id, not one the Changyan service
        // issues.
        info.user_id = old != null && info.isv_refer_id.equals(old.isv_refer_id) ? old.user_id : nextId();
        db.put("account", JSON.toJSON(info));
        db.put("token", "local_" + info.user_id);
        save();
        main.post(callBack::success);
    }

    // ---- topics and comments ----

    /** Finds the topic by source id, creating it (and its topic id) on first load. */
    public void loadTopic(String sourceId, String url, String title, String categoryId, int pageSize, int hotSize,
                          String orderBy, String style, int depth, int subSize, CyanRequestListener<TopicLoadResp> l) {
        // categoryId, orderBy, style, depth and subSize are ignored here, unlike the real SDK; the
        // first page is always page 1 of the topic's top-level comments, newest first.
        JSONObject t = first(topics(), o -> sourceId.equals(o.getString("source_id")));
        if (t == null) {
            t = new JSONObject();
            t.put("topic_id", nextId());
            t.put("source_id", sourceId);
            topics().add(t);
        }
        if (!empty(title)) t.put("title", title);
        if (!empty(url)) t.put("url", url);
        save();
        long id = t.getLongValue("topic_id");
        TopicLoadResp r = new TopicLoadResp();
        r.topic_id = id;
        r.cmt_sum = filter(o -> o.getLongValue("topic_id") == id).size();
        r.comments = comments(page(newestFirst(topLevel(id)), pageSize, 1));
        r.hots = comments(filter(o -> o.getLongValue("topic_id") == id && o.getIntValue("support_count") > 0).stream()
                .sorted(Comparator.comparingInt((JSONObject o) -> o.getIntValue("support_count"))
                        .thenComparingLong(o -> o.getLongValue("comment_id")).reversed())
                .limit(Math.max(hotSize, 0)).collect(Collectors.toList()));
        answer(l, r);
    }

    /** Top-level comments of a topic, newest first, each with its replies. */
    public void getTopicComments(long topicId, int pageSize, int page, String orderBy, String style, int depth, int subSize,
                                 CyanRequestListener<TopicCommentsResp> l) {
        // orderBy, style, depth and subSize are ignored: comments always come newest first with
        // every reply level nested under each, unlike the real SDK, which passes them to the
        // service.
        if (topic(topicId) == null) {
            fail(l, "话题不存在");
            return;
        }
        TopicCommentsResp r = new TopicCommentsResp();
        r.cmt_sum = filter(o -> o.getLongValue("topic_id") == topicId).size();
        r.comments = comments(page(newestFirst(topLevel(topicId)), pageSize, page));
        answer(l, r);
    }

    /** The replies under a comment (every level), oldest first. */
    public void getCommentReplies(long topicId, long commentId, int pageSize, int page, CyanRequestListener<CommentRepliesResp> l) {
        if (record(commentId) == null) {
            fail(l, "评论不存在");
            return;
        }
        CommentRepliesResp r = new CommentRepliesResp();
        for (JSONObject o : page(thread(commentId), pageSize, page)) r.comments.add(comment(o, false));
        answer(l, r);
    }

    public void getCommentCount(long topicId, CyanRequestListener<TopicCountResp> l) {
        TopicCountResp r = new TopicCountResp();
        r.topic_id = topicId;
        r.count = filter(o -> o.getLongValue("topic_id") == topicId).size();
        answer(l, r);
    }

    /**
     * Adds a comment by the signed-in user; replyId 0 makes it top-level, else it answers that comment.
     * attachUrl (may be empty) becomes its one attachment.
     */
    public void submitComment(long topicId, String content, long replyId, String attachUrl, String metadata,
                              CyanRequestListener<SubmitResp> l) {
        JSONObject account = db.getJSONObject("account");
        if (account == null) {
            fail(l, "未登录");
        } else if (topic(topicId) == null) {
            fail(l, "话题不存在");
        } else if (replyId != 0 && record(replyId) == null) {
            fail(l, "评论不存在");
        } else {
            JSONObject o = new JSONObject();
            o.put("comment_id", nextId());
            o.put("topic_id", topicId);
            o.put("reply_id", replyId);
            o.put("content", content == null ? "" : content);
            o.put("metadata", metadata == null ? "" : metadata);
            o.put("attach", attachUrl == null ? "" : attachUrl);
            JSONObject p = new JSONObject();
            for (String k : new String[]{"isv_refer_id", "nickname", "img_url", "profile_url"}) p.put(k, account.getString(k));
            o.put("passport", p);
            o.put("create_time", System.currentTimeMillis());
            o.put("support_count", 0);
            all().add(o);
            save();
            SubmitResp r = new SubmitResp();
            r.id = o.getLongValue("comment_id");
            answer(l, r);
        }
    }

    /** DING adds one praise; answers the new count. */
    public void commentAction(long topicId, long commentId, CommentActionType type, CyanRequestListener<CommentActionResp> l) {
        JSONObject o = record(commentId);
        if (o == null) {
            fail(l, "评论不存在");
            return;
        }
        o.put("support_count", o.getIntValue("support_count") + 1);
        save();
        CommentActionResp r = new CommentActionResp();
        r.count = o.getIntValue("support_count");
        answer(l, r);
    }

    /** Copies the file into the store; answers a file:// url to the copy. */
    public void attachUpload(File file, CyanRequestListener<AttachementResp> l) throws CyanException {
        if (file == null || !file.isFile()) {
            fail(l, "文件不存在");
            return;
        }
        try {
            File uploads = new File(dir, "cyan_uploads");
            uploads.mkdirs();
            File copy = new File(uploads, nextId() + "_" + file.getName());
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            save();
            AttachementResp r = new AttachementResp();
            r.url = "file://" + copy.getAbsolutePath();
            answer(l, r);
        } catch (Exception e) {
            fail(l, "上传失败");
        }
    }

    /** Replies by others to the signed-in user's comments, newest first. */
    public void getUserNewReply(int page, int pageSize, CyanRequestListener<UserReplyResp> l) {
        String me = myIsv();
        if (me == null) {
            fail(l, "未登录");
            return;
        }
        Map<Long, JSONObject> byId = all().stream().map(o -> (JSONObject) o)
                .collect(Collectors.toMap(o -> o.getLongValue("comment_id"), Function.identity()));
        List<JSONObject> list = newestFirst(filter(o -> {
            JSONObject parent = byId.get(o.getLongValue("reply_id"));
            return parent != null && me.equals(isv(parent)) && !me.equals(isv(o));
        }));
        UserReplyResp r = new UserReplyResp();
        r.total_num = list.size();
        for (JSONObject o : page(list, pageSize, page)) {
            ReplyRcvComment c = fill(new ReplyRcvComment(), o);
            c.replied_content = byId.get(o.getLongValue("reply_id")).getString("content");
            r.replies.add(c);
        }
        answer(l, r);
    }

    /** The signed-in user's own comments, newest first. */
    public void getUserComments(int page, int pageSize, CyanRequestListener<UserCommentResp> l) {
        String me = myIsv();
        if (me == null) {
            fail(l, "未登录");
            return;
        }
        List<JSONObject> list = newestFirst(filter(o -> me.equals(isv(o))));
        UserCommentResp r = new UserCommentResp();
        r.total_num = list.size();
        for (JSONObject o : page(list, pageSize, page)) r.comments.add(fill(new ReplySendComment(), o));
        answer(l, r);
    }

    // ---- store ----

    private File store() {
        return new File(dir, "cyan_comments.json");
    }

    private void save() {
        try {
            Files.write(store().toPath(), db.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long nextId() {
        long id = db.getLongValue("next_id") + 1;
        db.put("next_id", id);
        return id;
    }

    private JSONArray topics() {
        return db.getJSONArray("topics");
    }

    private JSONArray all() {
        return db.getJSONArray("comments");
    }

    private JSONObject topic(long id) {
        return first(topics(), o -> o.getLongValue("topic_id") == id);
    }

    private JSONObject record(long id) {
        return first(all(), o -> o.getLongValue("comment_id") == id);
    }

    private static JSONObject first(JSONArray a, Predicate<JSONObject> p) {
        for (int i = 0; i < a.size(); i++) if (p.test(a.getJSONObject(i))) return a.getJSONObject(i);
        return null;
    }

    private List<JSONObject> filter(Predicate<JSONObject> p) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all().size(); i++) if (p.test(all().getJSONObject(i))) list.add(all().getJSONObject(i));
        return list;
    }

    private List<JSONObject> topLevel(long topicId) {
        return filter(o -> o.getLongValue("topic_id") == topicId && o.getLongValue("reply_id") == 0);
    }

    /** Every reply below the comment, in id order. */
    private List<JSONObject> thread(long commentId) {
        Set<Long> ids = new HashSet<>();
        ids.add(commentId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : filter(o -> true)) {
            if (ids.contains(o.getLongValue("reply_id"))) {
                ids.add(o.getLongValue("comment_id"));
                list.add(o);
            }
        }
        return list;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("comment_id")).reversed());
        return list;
    }

    private static <T> List<T> page(List<T> list, int pageSize, int page) {
        int from = (Math.max(page, 1) - 1) * Math.max(pageSize, 0);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private List<Comment> comments(List<JSONObject> list) {
        List<Comment> out = new ArrayList<>();
        for (JSONObject o : list) out.add(comment(o, true));
        return out;
    }

    private Comment comment(JSONObject o, boolean withReplies) {
        Comment c = new Comment();
        c.comment_id = o.getLongValue("comment_id");
        c.content = o.getString("content");
        c.metadata = o.getString("metadata");
        c.create_time = o.getLongValue("create_time");
        c.support_count = o.getIntValue("support_count");
        c.passport = o.getObject("passport", Passport.class);
        c.attachments = attachments(o);
        if (withReplies) for (JSONObject r : thread(c.comment_id)) c.comments.add(comment(r, false));
        return c;
    }

    private <T extends ReplySendComment> T fill(T c, JSONObject o) {
        JSONObject t = topic(o.getLongValue("topic_id"));
        c.comment_id = o.getLongValue("comment_id");
        c.content = o.getString("content");
        c.create_time = o.getLongValue("create_time");
        c.topic_source_id = t.getString("source_id");
        c.topic_title = t.getString("title") == null ? "" : t.getString("title");
        c.topic_url = t.getString("url") == null ? "" : t.getString("url");
        c.passport = o.getObject("passport", Passport.class);
        c.attachments = attachments(o);
        return c;
    }

    private static List<Attachment> attachments(JSONObject o) {
        List<Attachment> list = new ArrayList<>();
        if (!empty(o.getString("attach"))) {
            Attachment a = new Attachment();
            a.url = o.getString("attach");
            list.add(a);
        }
        return list;
    }

    private String myIsv() {
        JSONObject a = db.getJSONObject("account");
        return a == null ? null : a.getString("isv_refer_id");
    }

    private static String isv(JSONObject o) {
        return o.getJSONObject("passport").getString("isv_refer_id");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static CyanException error(String msg) {
        CyanException e = new CyanException();
        e.error_msg = msg;
        return e;
    }

    private <T> void answer(CyanRequestListener<T> l, T resp) {
        main.post(() -> l.onRequestSucceeded(resp));
    }

    private void fail(CyanRequestListener<?> l, String msg) {
        CyanException e = error(msg);
        main.post(() -> l.onRequestFailed(e));
    }
}
