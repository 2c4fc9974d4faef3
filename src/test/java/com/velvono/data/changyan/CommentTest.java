/*
 * Robolectric tests of comments and posts. Each test works under its own key, built from nanoTime,
 * as topic, title and login identity. Some tests drive MainActivity's screens through start() and
 * wait for fragments and rows to appear. Others call presenters or CommentAPI directly.
 * Asynchronous answers are collected in two places: Result, an OnSocialCallBack that await polls
 * until ok is set, and Shown, a RoleView that load fills until refresh reports done. Both waits
 * use this class's own until, which drains the main looper between short sleeps.
 */
package com.velvono.data.changyan;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.BlockTitleInfo;
import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.PublishItemInfo;
import com.velvono.data.info.TopicInfo;
import com.velvono.data.info.adapter.holder.PublishItemHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.mvp.BasePresenter;
import com.velvono.share.AppSettings;
import com.velvono.survive.MainActivity;
import com.velvono.survive.MainFragment;
import com.velvono.survive.R;
import com.velvono.survive.fragment.tab_home.HomeFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.base.RoleContracts;
import com.velvono.ui.fragment.comment.HotCommentPresenter;
import com.velvono.ui.fragment.comment.PublishPresenter;
import com.velvono.ui.fragment.comment.ReceiveCommentPresenter;
import com.velvono.ui.fragment.comment.ReplyFragment;
import com.velvono.ui.fragment.comment.SearchPresenter;
import com.velvono.ui.fragment.comment.SendCommentPresenter;
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment;
import com.velvono.ui.fragment.game.GameListFragment;
import com.velvono.ui.fragment.news.WebViewPresenter;
import com.velvono.ui.fragment.publish.PublishFragment;
import com.velvono.ui.fragment.publish.PublishListFragment;
import com.velvono.ui.fragment.tab_topic.TopicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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
    /**
     * The shared CommentAPI singleton used by the direct calls.
     */
    private final CommentAPI api = CommentAPI.INSTANCE;
    /**
     * A plain Activity from initSdk, replaced by MainActivity in tests that call start().
     */
    private Activity activity;

    @Before
    public void initSdk() {
        // CySdk.init needs a context before any API call, so it runs for every test, including
        // those that later start MainActivity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CySdk.INSTANCE.init(activity);
    }

    @After
    public void noSite() {
        // Tests that call start() set the base address, and this clears it again for the next
        // test.
        AppSettings.INSTANCE.setBaseAddress("");
    }

    @Test
    public void commentAndReplySentInTheCampTabShowInItsList() throws Exception {
        // campTab starts the app and waits until the camp tab's first load has filled its list.
        TopicFragment topic = campTab();
        // rows is read again on every poll below, so these waits rely on the adapter keeping this
        // same list object when it refreshes.
        List<IRole> rows = topic.getMAdapter().getMElements();
        // getPage is taken here as the topic's comment count and must rise by exactly one after
        // sending.
        int before = topic.getPresenter().getPage();
        // Calls the send callback directly with the text and an empty picture list, skipping the
        // input widgets.
        topic.getMCommentHelper().sendCallback.invoke("楼主 " + key, new ArrayList<>());
        // sending refreshes the list from its first page, newest comment first
        until(() -> first(rows).getContent().equals("楼主 " + key));
        assertEquals("the topic's count", before + 1, topic.getPresenter().getPage());

        CommentInfo comment = first(rows);
        // Clicking the comment row opens a ReplyFragment, which the next line waits for.
        topic.getMFactory().onClick(comment, activity, 0);
        until(() -> find(activity.getFragmentManager(), ReplyFragment.class) != null);
        find(activity.getFragmentManager(), ReplyFragment.class).getMCommentHelper().sendCallback.invoke("回复 " + key, new ArrayList<>());
        until(() -> row(rows, "回复 " + key) != null);
        CommentInfo reply = row(rows, "回复 " + key);
        // The reply row must come directly after its top-level comment.
        IRole above = rows.get(rows.indexOf(reply) - 1);
        assertTrue("right under the comment", above instanceof CommentInfo && ((CommentInfo) above).getComment_id() == comment.getComment_id());
        // The reply points at the comment as its top floor, is that comment's first reply (index
        // 1), and the comment row now shows a reply count of "1".
        assertEquals(List.of(comment.getComment_id(), 1L, "1"),
                List.of(reply.getTop_floor_comment_id(), (long) reply.getMReplayIndex(), first(rows).getReplyCount()));
    }

    @Test
    public void searchingAnEntryAgainPraisesItAndTheHotListOrdersByPraise() throws Exception {
        SearchPresenter search = new SearchPresenter();
        search.setTopicId(key);
        // Three new entries. idle lets their posts finish before load lists them.
        for (String s : new String[]{"甲", "乙", "丙"}) search.postSearchContent(s);
        shadowOf(getMainLooper()).idle();
        // The load between the two rounds lists the three entries. By the final assertion,
        // searching a listed entry again praises it instead of posting a new comment.
        load(search);
        // Second round: 甲 twice and 乙 once, so the expected praise counts are 2 and 1.
        for (String s : new String[]{"甲", "乙", "甲"}) search.postSearchContent(s);
        shadowOf(getMainLooper()).idle();
        HotCommentPresenter hot = new HotCommentPresenter();
        hot.setTopicKey(key);
        List<IRole> rows = load(hot).roles;
        // 丙 is never searched again, and the test expects it to be missing from the hot list.
        assertEquals(2, rows.size());
        assertEquals(List.of("甲", "2", "乙", "1"), List.of(text(rows.get(0)), ((CommentInfo) rows.get(0)).getPraiseCount(),
                text(rows.get(1)), ((CommentInfo) rows.get(1)).getPraiseCount()));
        // The total is still 3 after six searches.
        assertEquals("a search already listed posts nothing", 3, comments(key, 1).getMCommentsTotalCount());
    }

    @Test
    public void myCommentsListWhatIPosted() throws Exception {
        // post passes key as both the topic key and the title, which is why getTopicTitle is
        // expected to equal key.
        assertTrue(post(key, "我说 " + key, 0).ok);
        // The newest own comment is expected first in the SEND list.
        CommentInfo mine = (CommentInfo) load(new SendCommentPresenter()).roles.get(0);
        assertEquals(List.of(IRole.TYPE.SEND, "我说 " + key, key), List.of(mine.getType(), mine.getContent(), mine.getTopicTitle()));
        // its topic key, as the server keeps it, leads to the same topic
        assertEquals(mine.getComment_id(), first(comments(mine.getTopicKey(), 1).getMComments()).getComment_id());
    }

    @Test
    public void replyByAnotherUserShowsUnderRepliesToMe() throws Exception {
        // The identity string is derived from key, so users stay apart from other tests in the
        // same run.
        assertTrue(login("甲甲", "a" + key).ok);
        post(key, "原话 " + key, 0);
        // The newest top-level comment is the one just posted.
        long id = first(comments(key, 1).getMComments()).getComment_id();
        assertTrue(login("乙乙", "b" + key).ok);
        // A nonzero parent makes this a reply by the second user to the first user's comment.
        assertTrue(post(key, "回话 " + key, id).ok);
        // The RECEIVE list is read as the first user again.
        login("甲甲", "a" + key);
        // The reply is expected first, carrying the replied-to text and the replier's name.
        CommentInfo got = (CommentInfo) load(new ReceiveCommentPresenter()).roles.get(0);
        assertEquals(List.of(IRole.TYPE.RECEIVE, "回话 " + key, "原话 " + key, "乙乙"),
                List.of(got.getType(), got.getContent(), got.getReplied_content(), got.getName()));
    }

    @Test
    public void publishedPostShowsInItsListAndTheGamesList() throws Exception {
        PublishPresenter publish = new PublishPresenter();
        // The item kind "team" must match the publish key that the list presenters use below.
        PublishItemInfo item = PublishItemInfo.Companion.newInstance("team");
        item.setMGameItemKey("g" + key);
        publish.setPublishItem(item);
        // The JSON goes in as a string and comes back through getMJsonData, where "k" must equal
        // key.
        Result r = await(cb -> publish.publish("{\"k\":\"" + key + "\"}", "组队 " + key, cb));
        assertTrue(r.msg, r.ok);
        shadowOf(getMainLooper()).idle();
        // The list is read once with an empty source key and once with the item's game key. The
        // new post must be first in both.
        for (String source : new String[]{"", "g" + key}) {
            // Fully qualified because the comment package's PublishPresenter, imported above, has
            // the same simple name.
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
        // A topic with no comments still gives one row, reports done as true and has a count of 0.
        assertEquals(List.of(1, true, 0), List.of(none.roles.size(), none.done, empty.getPage()));

        // Sixteen top-level comments. Newest come first, so c16 leads and the next line takes its
        // id.
        for (int i = 1; i <= 16; i++) post(key, "c" + i, 0);
        long c16 = first(comments(key, 1).getMComments()).getComment_id();
        // Four replies, all to c16.
        for (int i = 1; i <= 4; i++) post(key, "r" + i, c16);
        WebViewPresenter topic = new WebViewPresenter();
        topic.setTopicKey(key);
        Shown shown = load(topic);
        List<IRole> rows = shown.roles;
        // The count of 20 covers 16 comments plus 4 replies. The rows are one leading row, 15
        // comments as page one, and 3 rows for c16's replies.
        assertEquals(List.of(20, 1 + 15 + 3), List.of(topic.getPage(), rows.size()));
        // Under c16 the row order is r1, then a folding row at index 3, then r4, then c15. The
        // first and last replies stay shown, and the ones between are folded.
        assertEquals(List.of("c16", "r1", "r4", "c15"), List.of(text(rows.get(1)), text(rows.get(2)), text(rows.get(4)), text(rows.get(5))));
        assertEquals(List.of(1, 4), List.of(((CommentInfo) rows.get(2)).getMReplayIndex(), ((CommentInfo) rows.get(4)).getMReplayIndex()));
        CommentInfo seeAll = (CommentInfo) rows.get(3);
        assertEquals(IRole.TYPE.COMMENT_SEE_ALL, seeAll.getType());
        // The folded row holds the middle replies r2 and r3 in order.
        assertEquals(List.of("r2", "r3"), List.of(text(seeAll.getReplays().get(0)), text(seeAll.getReplays().get(1))));

        // Cleared so the wait below sees loadMore's own callback and not refresh's.
        shown.done = null;
        topic.loadMore(ok -> { shown.done = ok; return Unit.INSTANCE; });
        until(() -> shown.done != null);
        // Page two appends only c1, bringing the list to 20 rows.
        assertEquals(List.of(20, "c1"), List.of(rows.size(), text(rows.get(19))));
    }

    @Test
    public void commentWithPicturesUploadsThemInOrder() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(activity.getCacheDir(), name);
            // Real files of three bytes each, since an unreadable path makes the post fail (see
            // the failure test).
            Files.write(f.toPath(), new byte[]{1, 2, 3});
            paths.add(f.getPath());
        }
        List<Integer> progress = new ArrayList<>();
        Result r = await(cb -> api.postCommentWithLocalImg(key, key, "", 0, "图", paths, cb, p -> { progress.add(p); return Unit.INSTANCE; }));
        assertTrue(r.msg, r.ok);
        // With two pictures, progress is reported three times, as 0, 1 and 2.
        assertEquals(List.of(0, 1, 2), progress);
        List<String> imgs = first(comments(key, 1).getMComments()).getImgs();
        assertTrue(imgs.toString(), imgs.size() == 2 && imgs.get(0).startsWith("file://")
                && imgs.get(0).endsWith("a.png") && imgs.get(1).endsWith("b.png"));
    }

    @Test
    public void failuresAreReportedThroughOnFail() throws Exception {
        // An id that no comment in this test's fresh topic has.
        long missing = 987654321L;
        // Replying to a comment that does not exist fails, and the failure text is passed to
        // OnFail.
        Result reply = post(key, "x", missing);
        assertFalse(reply.ok);
        assertTrue(reply.msg, reply.msg.contains("评论不存在"));
        assertFalse(await(cb -> api.getReply(key, missing, 1, cb)).ok);
        assertFalse(await(cb -> api.postPraise(key, missing, true, cb)).ok);
        ArrayList<String> lost = new ArrayList<>(List.of("/no/such.png"));
        // A picture path that does not exist fails the whole post.
        assertFalse(await(cb -> api.postCommentWithLocalImg(key, key, "", 0, "y", lost, cb, p -> Unit.INSTANCE)).ok);
        // The count of 0 shows that no comment text was stored without its picture.
        assertEquals("nothing is posted when a picture fails", 0, comments(key, 1).getMCommentsTotalCount());
        // Logging in with an empty identity string is rejected before any user is made.
        Result login = login("无名", "");
        assertEquals(List.of(false, "缺少用户标识"), List.of(login.ok, login.msg));
    }

    @Test
    public void buildPostFromTheCampTileShowsItsBlocksAndItemsAndCountsOnTheTile() throws Exception {
        TopicFragment camp = campTab();
        // The tile's reply count before posting. The final wait expects exactly one more.
        int before = count(tile(camp, "建筑分享"));
        camp.getMFactory().onClick(tile(camp, "建筑分享"), activity, 0);
        PublishListFragment list = open(PublishListFragment.class);
        list.getView().findViewById(R.id.btn_create).performClick();
        // The first picker chooses the post's block item.
        pick("工作台");
        PublishFragment form = open(PublishFragment.class);
        until(() -> form.getPublishItemHolder() != null);
        List<PublishItemHolder.PublishBlockDelegate> blocks = form.getPublishItemHolder().getMBlockDelegates();
        blocks.get(0).getMEdit().setText("木墙围成一圈 " + key);
        // The second block opens the same picker to choose a material.
        blocks.get(1).getMBtnSelectItems().performClick();
        pick("木头");
        File shot = new File(activity.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{1});
        form.getSelectImgHolder().getMImgView().performClick();
        // The tap on the image view starts a gallery activity for a result. Robolectric records
        // the request, and receiveResult answers it with the file path under the "result" extra.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(List.of(shot.getPath()))));
        // A non-empty picture URL means the picture step is finished, so submitting cannot race
        // it.
        until(() -> !form.getPicUrl().isEmpty());
        form.getView().findViewById(R.id.btn_submit).performClick();

        View row = shownRow(list, "木墙围成一圈 " + key);
        String shown = texts(row);
        // Checks that block labels, entered text and chosen items appear in this order in the
        // row's visible text.
        assertTrue(shown, shown.contains("介绍|木墙围成一圈 " + key + "|用到的材料|木头|工作台"));
        // The row's first item tile opens the detail screen for the chosen material.
        tiles(row).get(0).performClick();
        BaseGameInfo opened = (BaseGameInfo) open(GameDetailViewPagerFragment.class).getArguments()
                .getSerializable(GameDetailViewPagerFragment.Companion.getGameInfoArgKey());
        assertEquals("木头", opened.getName());

        // The tile's count changes only after the camp list is refreshed.
        camp.startRefresh();
        until(() -> count(tile(camp, "建筑分享")) == before + 1);
    }

    @Test
    public void shareTileOpensItsFormAndItsPostShowsInItsList() throws Exception {
        start();
        until(() -> home() != null);
        // The share tile on the home screen opens the list of its posts.
        shownRow(home(), "携手生存").performClick();
        PublishListFragment list = open(PublishListFragment.class);
        list.getView().findViewById(R.id.btn_create).performClick();
        PublishFragment form = open(PublishFragment.class);
        until(() -> form.getPublishItemHolder() != null);
        String fields = texts(form.getView());
        // The form's labels come from the tile's blocks and are read from its visible text.
        assertTrue(fields, fields.contains("携手生存|游戏名") && fields.contains("生存天数") && fields.contains("留言"));
        form.getView().findViewById(R.id.btn_submit).performClick();
        // Submitting with the required first field empty is refused with a toast.
        assertEquals("请填写游戏名", ShadowToast.getTextOfLatestToast().trim());

        List<PublishItemHolder.PublishBlockDelegate> blocks = form.getPublishItemHolder().getMBlockDelegates();
        // Filling both fields lets the second submit go through, and the new post must show in the
        // list.
        blocks.get(0).getMEdit().setText("岛民" + key);
        blocks.get(1).getMEdit().setText("12");
        form.getView().findViewById(R.id.btn_submit).performClick();
        String shown = texts(shownRow(list, "岛民" + key));
        assertTrue(shown, shown.contains("游戏名|岛民" + key + "|生存天数|12|留言"));
    }

    /** Starts the app, opens the camp tab and waits for its first load; returns its chat page. */
    private TopicFragment campTab() throws Exception {
        start();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        until(() -> find(activity.getFragmentManager(), TopicFragment.class) != null);
        TopicFragment topic = find(activity.getFragmentManager(), TopicFragment.class);
        // The chat block title shows up only after the first load has finished, so the test does
        // not begin on a half-filled list.
        until(() -> topic.getMAdapter().getMElements().stream().anyMatch(r -> r instanceof BlockTitleInfo
                && ((BlockTitleInfo) r).getName().equals(activity.getString(R.string.title_chat))));
        return topic;
    }

    private void start() throws Exception {
        // The address is set before MainActivity is built, so the app's first requests already go
        // to SiteServer.
        AppSettings.INSTANCE.setBaseAddress(SiteServer.start());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // find only returns fragments that have a view, so this waits until MainFragment is laid
        // out.
        until(() -> find(activity.getFragmentManager(), MainFragment.class) != null);
    }

    private HomeFragment home() {
        return find(activity.getFragmentManager(), HomeFragment.class);
    }

    private static TopicInfo tile(TopicFragment camp, String title) {
        return (TopicInfo) camp.getMAdapter().getMElements().stream()
                .filter(r -> r instanceof TopicInfo && r.getName().equals(title)).findFirst().orElse(new TopicInfo());
    }

    private static int count(TopicInfo tile) {
        // An empty reply count is read as 0.
        return tile.getReplyCount().isEmpty() ? 0 : Integer.parseInt(tile.getReplyCount());
    }

    /** Waits for the screen a tap opened. */
    private <T extends Fragment> T open(Class<T> type) throws Exception {
        // The lookup repeats after the wait because find returns only fragments that already have
        // a view.
        until(() -> find(activity.getFragmentManager(), type) != null);
        return find(activity.getFragmentManager(), type);
    }

    /** Taps the row of that name in the picker the form opened. */
    private void pick(String name) throws Exception {
        shownRow(open(GameListFragment.class), name).performClick();
        // Waits for the picker to close, so the next step acts on the form underneath it.
        until(() -> find(activity.getFragmentManager(), GameListFragment.class) == null);
    }

    /** The row showing that text, once the list holds it, scrolled to as a user would. */
    private View shownRow(RoleFragment list, String text) throws Exception {
        int[] at = {0};
        // Each failed poll scrolls one position further, wrapping with modulo size+1. For 3 rows
        // the positions are 0, 1, 2, 3, 0 and so on, so every row eventually gets bound.
        until(() -> {
            if (list.getView().isShown() && shows(list.mRecycleView, text)) return true;
            list.mRecycleView.scrollToPosition(at[0]++ % (list.getMAdapter().getMElements().size() + 1));
            return false;
        });
        // Only bound children can be returned, which is why the poll above has to scroll the row
        // into view first.
        for (int i = 0; i < list.mRecycleView.getChildCount(); i++) {
            View row = list.mRecycleView.getChildAt(i);
            if (shows(row, text)) return row;
        }
        // If no bound child matches, the failure message holds everything the list currently
        // shows.
        throw new AssertionError(texts(list.mRecycleView));
    }

    private static boolean shows(View view, String text) {
        // Padding both sides with "|" matches whole segments only. For "ab", "x|ab|y" matches but
        // "x|abc|y" does not.
        return ("|" + texts(view) + "|").contains("|" + text + "|");
    }

    private static List<View> tiles(View view) {
        List<View> found = new ArrayList<>();
        // Collects depth-first, a RoleView before any nested inside it, so index 0 is the first
        // item tile shown.
        if (view instanceof PublishItemHolder.RoleView) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found.addAll(tiles(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    /** The shown texts under view, in order, joined by "|". */
    private static String texts(View view) {
        // Unlike ScreenSupport.texts, this version drops any view that is not VISIBLE, so hidden
        // labels never join the string.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = texts(((ViewGroup) view).getChildAt(i));
            if (!inner.isEmpty()) texts.add(inner);
        }
        return String.join("|", texts);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Returns the first match depth-first, and only fragments with a view count. A
            // non-matching or viewless fragment still has its children searched.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The first top-level comment among the rows. */
    private static CommentInfo first(List<? extends IRole> rows) {
        // Skips other row types such as headers, replies and folding rows.
        for (IRole r : rows) if (r.getType() == IRole.TYPE.COMMENT) return (CommentInfo) r;
        // Returns a blank CommentInfo instead of null, so polling code can call getters on it
        // without a null check.
        return new CommentInfo();
    }

    private static CommentInfo row(List<IRole> rows, String content) {
        // Returns null when absent, so until can poll on it.
        for (IRole r : rows) if (r instanceof CommentInfo && text(r).equals(content)) return (CommentInfo) r;
        return null;
    }

    /**
     * Throws ClassCastException for any row that is not a CommentInfo.
     */
    private static String text(IRole r) { return ((CommentInfo) r).getContent(); }

    private Result post(String topic, String text, long parent) throws Exception {
        // The topic serves as both key and title. Tests pass 0 as the parent for a top-level
        // comment and an id for a reply. No pictures are sent, and progress is ignored.
        return await(cb -> api.postCommentWithLocalImg(topic, topic, "", parent, text, new ArrayList<>(), cb, p -> Unit.INSTANCE));
    }

    private Result comments(String topic, int page) throws Exception {
        // The page arrives on the callback object, so callers read getMComments and
        // getMCommentsTotalCount from the returned Result.
        return await(cb -> api.getComments(topic, topic, "", page, cb));
    }

    private Result login(String name, String isv) throws Exception {
        return await(cb -> LoginAPI.INSTANCE.doLogin(name, "", isv, "", cb));
    }

    private static Result await(Consumer<Result> call) throws Exception {
        // ok starts as null and is set only by OnSucceed or OnFail, so null means pending.
        Result r = new Result();
        call.accept(r);
        // The call must hand r to the API. A callback that never arrives fails here as "timed
        // out".
        until(() -> r.ok != null);
        return r;
    }

    private Shown load(BasePresenter<RoleContracts.RoleView> presenter) throws Exception {
        Shown view = new Shown();
        // The view must be attached before refresh, because the presenter delivers rows to it.
        presenter.attachView(view);
        presenter.refresh(ok -> { view.done = ok; return Unit.INSTANCE; });
        // roles holds whatever showRoles and showRolesAt have delivered by the time done is set.
        until(() -> view.done != null);
        return view;
    }

    private static void until(BooleanSupplier done) throws Exception {
        // Up to 1000 passes, each idling first and sleeping 10 ms only if still not done, which is
        // about 10 seconds at most.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static class Result extends OnSocialCallBack {
        /**
         * ok is null while pending, then true or false. A second callback would overwrite it.
         */
        Boolean ok;
        /**
         * Stays "" unless OnFail gives a message.
         */
        String msg = "";
        @Override public void OnSucceed() { ok = true; }
        @Override public void OnFail(String m) { ok = false; msg = m; }
    }

    /** The list screen a presenter fills. */
    private class Shown implements RoleContracts.RoleView {
        /**
         * showRoles appends and showRolesAt inserts at the given index, so roles mirrors the order
         * the presenter intends.
         */
        final ArrayList<IRole> roles = new ArrayList<>();
        Boolean done;
        /**
         * Returns the current activity field, which start() may have replaced.
         */
        @Override public Context getContext() { return activity; }
        /**
         * Toasts and errors are ignored, so failures show only as done being false or as missing
         * rows.
         */
        @Override public void showToast(String s) { }
        @Override public void showRoles(ArrayList<IRole> list) { roles.addAll(list); }
        @Override public void showRolesAt(ArrayList<IRole> list, int i) { roles.addAll(i, list); }
        @Override public void showError(String msg) { }
        /**
         * Always true, so presenters treat this view as able to load further pages.
         */
        @Override public boolean isNeedLoadMore() { return true; }
    }
}
