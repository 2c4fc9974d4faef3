package com.velvono.data.changyan;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.velvono.data.info.BlockTitleInfo;
import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.PublishItemInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.mvp.BasePresenter;
import com.velvono.share.AppSettings;
import com.velvono.survive.MainActivity;
import com.velvono.survive.MainFragment;
import com.velvono.survive.R;
import com.velvono.ui.base.RoleContracts;
import com.velvono.ui.fragment.comment.HotCommentPresenter;
import com.velvono.ui.fragment.comment.PublishPresenter;
import com.velvono.ui.fragment.comment.ReceiveCommentPresenter;
import com.velvono.ui.fragment.comment.ReplyFragment;
import com.velvono.ui.fragment.comment.SearchPresenter;
import com.velvono.ui.fragment.comment.SendCommentPresenter;
import com.velvono.ui.fragment.news.WebViewPresenter;
import com.velvono.ui.fragment.tab_topic.TopicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import kotlin.Unit;

import site.SiteServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments and posts over the local Changyan store, through the screens, presenters and CommentAPI the app uses. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    // A topic of its own for each test: the store outlives a test in the same run
    private final String key = "t2_" + System.nanoTime();
    private final CommentAPI api = CommentAPI.INSTANCE;
    private Activity activity;

    @Before
    public void initSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CySdk.INSTANCE.init(activity);
    }

    @After
    public void noSite() {
        AppSettings.INSTANCE.setBaseAddress("");
    }

    @Test
    public void commentAndReplySentInTheCampTabShowInItsList() throws Exception {
        TopicFragment topic = campTab();
        List<IRole> rows = topic.getMAdapter().getMElements();
        int before = topic.getPresenter().getPage();
        topic.getMCommentHelper().sendCallback.invoke("楼主 " + key, new ArrayList<>());
        // sending refreshes the list from its first page, newest comment first
        until(() -> first(rows).getContent().equals("楼主 " + key));
        assertEquals("the topic's count", before + 1, topic.getPresenter().getPage());

        CommentInfo comment = first(rows);
        topic.getMFactory().onClick(comment, activity, 0);
        until(() -> find(activity.getFragmentManager(), ReplyFragment.class) != null);
        find(activity.getFragmentManager(), ReplyFragment.class).getMCommentHelper().sendCallback.invoke("回复 " + key, new ArrayList<>());
        until(() -> row(rows, "回复 " + key) != null);
        CommentInfo reply = row(rows, "回复 " + key);
        IRole above = rows.get(rows.indexOf(reply) - 1);
        assertTrue("right under the comment", above instanceof CommentInfo && ((CommentInfo) above).getComment_id() == comment.getComment_id());
        assertEquals(List.of(comment.getComment_id(), 1L, "1"),
                List.of(reply.getTop_floor_comment_id(), (long) reply.getMReplayIndex(), first(rows).getReplyCount()));
    }

    @Test
    public void searchingAnEntryAgainPraisesItAndTheHotListOrdersByPraise() throws Exception {
        SearchPresenter search = new SearchPresenter();
        search.setTopicId(key);
        for (String s : new String[]{"甲", "乙", "丙"}) search.postSearchContent(s);
        shadowOf(getMainLooper()).idle();
        load(search);
        for (String s : new String[]{"甲", "乙", "甲"}) search.postSearchContent(s);
        shadowOf(getMainLooper()).idle();
        HotCommentPresenter hot = new HotCommentPresenter();
        hot.setTopicKey(key);
        List<IRole> rows = load(hot).roles;
        assertEquals(2, rows.size());
        assertEquals(List.of("甲", "2", "乙", "1"), List.of(text(rows.get(0)), ((CommentInfo) rows.get(0)).getPraiseCount(),
                text(rows.get(1)), ((CommentInfo) rows.get(1)).getPraiseCount()));
        assertEquals("a search already listed posts nothing", 3, comments(key, 1).getMCommentsTotalCount());
    }

    @Test
    public void myCommentsListWhatIPosted() throws Exception {
        assertTrue(post(key, "我说 " + key, 0).ok);
        CommentInfo mine = (CommentInfo) load(new SendCommentPresenter()).roles.get(0);
        assertEquals(List.of(IRole.TYPE.SEND, "我说 " + key, key), List.of(mine.getType(), mine.getContent(), mine.getTopicTitle()));
        // its topic key, as the server keeps it, leads to the same topic
        assertEquals(mine.getComment_id(), first(comments(mine.getTopicKey(), 1).getMComments()).getComment_id());
    }

    @Test
    public void replyByAnotherUserShowsUnderRepliesToMe() throws Exception {
        assertTrue(login("甲甲", "a" + key).ok);
        post(key, "原话 " + key, 0);
        long id = first(comments(key, 1).getMComments()).getComment_id();
        assertTrue(login("乙乙", "b" + key).ok);
        assertTrue(post(key, "回话 " + key, id).ok);
        login("甲甲", "a" + key);
        CommentInfo got = (CommentInfo) load(new ReceiveCommentPresenter()).roles.get(0);
        assertEquals(List.of(IRole.TYPE.RECEIVE, "回话 " + key, "原话 " + key, "乙乙"),
                List.of(got.getType(), got.getContent(), got.getReplied_content(), got.getName()));
    }

    @Test
    public void publishedPostShowsInItsListAndTheGamesList() throws Exception {
        PublishPresenter publish = new PublishPresenter();
        PublishItemInfo item = PublishItemInfo.Companion.newInstance("team");
        item.setMGameItemKey("g" + key);
        publish.setPublishItem(item);
        Result r = await(cb -> publish.publish("{\"k\":\"" + key + "\"}", "组队 " + key, cb));
        assertTrue(r.msg, r.ok);
        shadowOf(getMainLooper()).idle();
        for (String source : new String[]{"", "g" + key}) {
            com.velvono.ui.fragment.publish.PublishPresenter list = new com.velvono.ui.fragment.publish.PublishPresenter();
            list.setMPublishKey("team");
            list.setSourceKey(source);
            CommentInfo post = first(load(list).roles);
            assertEquals(List.of("组队 " + key, key), List.of(post.getContent(), post.getMJsonData().getString("k")));
        }
    }

    @Test
    public void topicPagesByFifteenFoldsLongThreadsAndShowsAnEmptyTopic() throws Exception {
        WebViewPresenter empty = new WebViewPresenter();
        empty.setTopicKey(key + "_empty");
        Shown none = load(empty);
        assertEquals(List.of(1, true, 0), List.of(none.roles.size(), none.done, empty.getPage()));

        for (int i = 1; i <= 16; i++) post(key, "c" + i, 0);
        long c16 = first(comments(key, 1).getMComments()).getComment_id();
        for (int i = 1; i <= 4; i++) post(key, "r" + i, c16);
        WebViewPresenter topic = new WebViewPresenter();
        topic.setTopicKey(key);
        Shown shown = load(topic);
        List<IRole> rows = shown.roles;
        assertEquals(List.of(20, 1 + 15 + 3), List.of(topic.getPage(), rows.size()));
        assertEquals(List.of("c16", "r1", "r4", "c15"), List.of(text(rows.get(1)), text(rows.get(2)), text(rows.get(4)), text(rows.get(5))));
        assertEquals(List.of(1, 4), List.of(((CommentInfo) rows.get(2)).getMReplayIndex(), ((CommentInfo) rows.get(4)).getMReplayIndex()));
        CommentInfo seeAll = (CommentInfo) rows.get(3);
        assertEquals(IRole.TYPE.COMMENT_SEE_ALL, seeAll.getType());
        assertEquals(List.of("r2", "r3"), List.of(text(seeAll.getReplays().get(0)), text(seeAll.getReplays().get(1))));

        shown.done = null;
        topic.loadMore(ok -> { shown.done = ok; return Unit.INSTANCE; });
        until(() -> shown.done != null);
        assertEquals(List.of(20, "c1"), List.of(rows.size(), text(rows.get(19))));
    }

    @Test
    public void commentWithPicturesUploadsThemInOrder() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(activity.getCacheDir(), name);
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            paths.add(f.getPath());
        }
        List<Integer> progress = new ArrayList<>();
        Result r = await(cb -> api.postCommentWithLocalImg(key, key, "", 0, "图", paths, cb, p -> { progress.add(p); return Unit.INSTANCE; }));
        assertTrue(r.msg, r.ok);
        assertEquals(List.of(0, 1, 2), progress);
        List<String> imgs = first(comments(key, 1).getMComments()).getImgs();
        assertTrue(imgs.toString(), imgs.size() == 2 && imgs.get(0).startsWith("file://")
                && imgs.get(0).endsWith("a.png") && imgs.get(1).endsWith("b.png"));
    }

    @Test
    public void failuresAreReportedThroughOnFail() throws Exception {
        long missing = 987654321L;
        Result reply = post(key, "x", missing);
        assertFalse(reply.ok);
        assertTrue(reply.msg, reply.msg.contains("评论不存在"));
        assertFalse(await(cb -> api.getReply(key, missing, 1, cb)).ok);
        assertFalse(await(cb -> api.postPrise(key, missing, true, cb)).ok);
        ArrayList<String> lost = new ArrayList<>(List.of("/no/such.png"));
        assertFalse(await(cb -> api.postCommentWithLocalImg(key, key, "", 0, "y", lost, cb, p -> Unit.INSTANCE)).ok);
        assertEquals("nothing is posted when a picture fails", 0, comments(key, 1).getMCommentsTotalCount());
        Result login = login("无名", "");
        assertEquals(List.of(false, "缺少用户标识"), List.of(login.ok, login.msg));
    }

    /** Starts the app, opens the camp tab and waits for its first load; returns its chat page. */
    private TopicFragment campTab() throws Exception {
        AppSettings.INSTANCE.setBaseAddress(SiteServer.start());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> find(activity.getFragmentManager(), MainFragment.class) != null);
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        until(() -> find(activity.getFragmentManager(), TopicFragment.class) != null);
        TopicFragment topic = find(activity.getFragmentManager(), TopicFragment.class);
        until(() -> topic.getMAdapter().getMElements().stream().anyMatch(r -> r instanceof BlockTitleInfo
                && ((BlockTitleInfo) r).getName().equals(activity.getString(R.string.title_chat))));
        return topic;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The first top-level comment among the rows. */
    private static CommentInfo first(List<? extends IRole> rows) {
        for (IRole r : rows) if (r.getType() == IRole.TYPE.COMMENT) return (CommentInfo) r;
        return new CommentInfo();
    }

    private static CommentInfo row(List<IRole> rows, String content) {
        for (IRole r : rows) if (r instanceof CommentInfo && text(r).equals(content)) return (CommentInfo) r;
        return null;
    }

    private static String text(IRole r) { return ((CommentInfo) r).getContent(); }

    private Result post(String topic, String text, long parent) throws Exception {
        return await(cb -> api.postCommentWithLocalImg(topic, topic, "", parent, text, new ArrayList<>(), cb, p -> Unit.INSTANCE));
    }

    private Result comments(String topic, int page) throws Exception {
        return await(cb -> api.getComments(topic, topic, "", page, cb));
    }

    private Result login(String name, String isv) throws Exception {
        return await(cb -> LoginAPI.INSTANCE.doLogin(name, "", isv, "", cb));
    }

    private static Result await(Consumer<Result> call) throws Exception {
        Result r = new Result();
        call.accept(r);
        until(() -> r.ok != null);
        return r;
    }

    private Shown load(BasePresenter<RoleContracts.RoleView> presenter) throws Exception {
        Shown view = new Shown();
        presenter.attachView(view);
        presenter.refresh(ok -> { view.done = ok; return Unit.INSTANCE; });
        until(() -> view.done != null);
        return view;
    }

    private static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static class Result extends OnSocialCallBack {
        Boolean ok;
        String msg = "";
        @Override public void OnSucceed() { ok = true; }
        @Override public void OnFail(String m) { ok = false; msg = m; }
    }

    /** The list screen a presenter fills. */
    private class Shown implements RoleContracts.RoleView {
        final ArrayList<IRole> roles = new ArrayList<>();
        Boolean done;
        @Override public Context getContext() { return activity; }
        @Override public void showToast(String s) { }
        @Override public void showRoles(ArrayList<IRole> list) { roles.addAll(list); }
        @Override public void showRolesAt(ArrayList<IRole> list, int i) { roles.addAll(i, list); }
        @Override public void showError(String msg) { }
        @Override public boolean isNeedLoadMore() { return true; }
    }
}
