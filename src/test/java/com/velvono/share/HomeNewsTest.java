/*
 * Exercises the news parts of the home tab: the banner's pager, the video tile into
 * MandiNewsFragment, more news on scrolling, recovery through a pull refresh from a site that does
 * not answer, and the home list under a stored online config. startHome sets the activity field
 * and waits for the first load, with or without news; top and the video-tile test read that field.
 * The banner and its ViewPager are found by walking the view tree, not by id, and each test works
 * on the rows the app fetched from the address in AppSettings.
 */
package com.velvono.share;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.ViewPager;
import com.velvono.ScreenSupport;
import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.survive.MainActivity;
import com.velvono.survive.R;
import com.velvono.survive.fragment.tab_home.HomeFragment;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.fragment.comment.CommentFragment;
import com.velvono.ui.fragment.news.MandiNewsFragment;
import com.velvono.ui.fragment.news.MandiNewsSingleFragment;
import com.velvono.ui.view.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import site.SiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news on the home tab: the banner, the video tiles and the paged news under the handbook blocks. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest extends ScreenSupport {
    /**
     * Set by startHome and read by top and by the video tile's click.
     */
    private Activity activity;

    @Test
    public void bannerTurnsThroughHotVideosAndOpensTheTappedOne() throws Exception {
        HomeFragment home = startHome();
        LoopView banner = banner(home);
        // The banner gets its adapter only after the hot videos arrive.
        until(() -> pager(banner).getAdapter() != null);
        assertEquals(6, pager(banner).getAdapter().getCount());
        String first = texts(pager(banner).getChildAt(0));
        // Each page's text begins with the video's duration, followed by its title.
        assertTrue(first, first.contains("荒岛求生 搞笑 被野猪追了一整天") && first.startsWith("时长:04:20"));
        // Advancing the main looper's clock 3 seconds turns the banner from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager(banner).getCurrentItem());

        View second = pager(banner).getChildAt(1);
        assertTrue(texts(second).contains("荒岛求生 狩猎 石矛一击"));
        // Tapping a page's image opens FavAbleFragment, whose argument ParserInfo names the tapped
        // video.
        second.findViewById(R.id.image).performClick();
        settle(5);
        ParserInfo opened = (ParserInfo) top(FavAbleFragment.class).getArguments().getSerializable(FavAbleFragment.Companion.getARG_KEY());
        assertEquals("荒岛求生 狩猎 石矛一击", opened.getTopicName());
    }

    @Test
    public void videoTileOpensItsListWithItsEnginesAndComments() throws Exception {
        HomeFragment home = startHome();
        home.getMFactory().onClick(row(home, IRole.TYPE.TOPIC_VIDEO, "建筑技巧"), activity, 0);
        settle(5);
        MandiNewsFragment list = top(MandiNewsFragment.class);
        // The list gets a tab for the tile's engine, then a comments tab.
        assertEquals(List.of("建筑技巧", "评论"), list.getTitles());
        // The video list is a child fragment of MandiNewsFragment, so it is found in the child
        // manager.
        MandiNewsSingleFragment videos = find(list.getChildFragmentManager().getFragments(), MandiNewsSingleFragment.class);
        until(() -> !names(videos, null).isEmpty());
        assertEquals(List.of("荒岛求生 建筑 木墙围城", "荒岛求生 建筑 工作台全解", "荒岛求生 建筑 营火与工作台"), names(videos, null));
        assertTrue(find(list.getChildFragmentManager().getFragments(), CommentFragment.class) != null);
    }

    @Test
    public void loadMoreAddsTheNextNewsPageUnderTheBlocks() throws Exception {
        HomeFragment home = startHome();
        List<String> news = names(home, IRole.TYPE.ARTICLE);
        assertEquals(15, news.size());
        assertEquals(List.of("荒岛求生 攻略 雨林地图", "荒岛求生 攻略 皮肤一览"), names(home, IRole.TYPE.VIDEO));
        int size = home.mAdapter.getItemCount();
        // Scrolling far past the end reaches the bottom and starts the next page's load.
        home.mRecycleView.scrollBy(0, 1000000);
        until(() -> home.mAdapter.getItemCount() > size);
        List<String> more = names(home, IRole.TYPE.ARTICLE);
        assertTrue(more.toString(), more.containsAll(List.of("组队生存的分工", "版本更新：新增雨林地图")));
        // 17 is the first page's 15 plus the 2 names checked above, so the next page adds rows
        // without repeating any.
        assertEquals(more.toString(), 17, more.size());
        // Loading more adds no second banner and no second news title.
        assertEquals(1, names(home, IRole.TYPE.LOOP_NEWS).size());
        assertEquals(1, names(home, IRole.TYPE.TITLE).stream().filter("最新资讯"::equals).count());
    }

    @Test
    public void failedSiteLeavesBannerAndNewsEmptyUntilAPullRefresh() throws Exception {
        // Port 0 takes a free port that closes when the try ends, so the address points where
        // nothing listens and every request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppSettings.INSTANCE.setBaseAddress("http://127.0.0.1:" + closed.getLocalPort());
        }
        // No news will arrive, so the wait must not require articles.
        HomeFragment home = startHome(false);
        settle(10);
        assertNull(pager(banner(home)).getAdapter());
        List<String> titles = names(home, IRole.TYPE.TITLE);
        // The news title still closes the list even though no articles loaded.
        assertEquals("最新资讯", titles.get(titles.size() - 1));
        assertEquals(List.of(), names(home, IRole.TYPE.ARTICLE));
        assertEquals(View.GONE, home.getView().findViewById(R.id.loading_view).getVisibility());

        AppSettings.INSTANCE.setBaseAddress(SiteServer.start());
        // Back to the top before the pull-down refresh.
        home.mRecycleView.scrollBy(0, -1000000);
        pullDown(home);
        until(() -> !names(home, IRole.TYPE.ARTICLE).isEmpty() && pager(banner(home)).getAdapter() != null);
        // After the refresh the titles match those from before, so the blocks are not added twice.
        assertEquals(titles, names(home, IRole.TYPE.TITLE));
        assertEquals(1, names(home, IRole.TYPE.LOOP_NEWS).size());
        assertEquals(15, names(home, IRole.TYPE.ARTICLE).size());
    }

    @Test
    public void vipHomeHasTheBlocksButNoNews() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The online config gets app_ad_configure set to show_splash with the app's own version,
        // which the test name calls vip.
        app.getSharedPreferences("onlineconfig_agent_online_setting_" + app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("app_ad_configure", "show_splash " + ShareUtils.INSTANCE.getVersion()).commit();
        HomeFragment home = startHome(false);
        settle(10);
        List<String> titles = names(home, IRole.TYPE.TITLE);
        // The list opens with 精彩视频 and ends at 礼包, so no news title follows the blocks.
        assertEquals(List.of("精彩视频", "礼包"), List.of(titles.get(0), titles.get(titles.size() - 1)));
        assertEquals(List.of(), names(home, IRole.TYPE.ARTICLE));
        assertEquals(List.of(), names(home, IRole.TYPE.SELF_2));
    }

    private HomeFragment startHome() throws Exception {
        return startHome(true);
    }

    /** Starts the app and waits for the home list's first load, with news or without. */
    private HomeFragment startHome(boolean withNews) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> {
            HomeFragment home = find(activity.getFragmentManager().getFragments(), HomeFragment.class);
            // 礼包 marks the blocks as loaded, a gone loading view marks the load as finished, and
            // with news the first articles must be in.
            return home != null && names(home, IRole.TYPE.TITLE).contains("礼包")
                    && home.getView().findViewById(R.id.loading_view).getVisibility() == View.GONE
                    && (!withNews || !names(home, IRole.TYPE.ARTICLE).isEmpty());
        });
        return top(HomeFragment.class);
    }

    private LoopView banner(HomeFragment home) {
        List<LoopView> found = new ArrayList<>();
        views(home.mRecycleView, LoopView.class, found);
        // The home list must hold exactly one banner.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static ViewPager pager(LoopView banner) {
        List<ViewPager> found = new ArrayList<>();
        views(banner, ViewPager.class, found);
        return found.get(0);
    }

    private static <T> void views(View view, Class<T> type, List<T> out) {
        // Depth first, with the view itself checked before its children.
        if (type.isInstance(view)) out.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    private <T extends Fragment> T top(Class<T> type) {
        T found = find(activity.getFragmentManager().getFragments(), type);
        // Fails with the class name when no fragment of that type is found.
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

}
