/*
 * Opens video pages (FavAbleFragment) in MainActivity under Robolectric and checks which player
 * each page uses and what it loads. A page is opened in one of three ways: by tapping a home tile
 * and then a row in the list it opens, by passing a hand-built MediaInfo row to
 * RoleFactory.onClick, or by starting a page through FragmentNavigator. Every path goes through
 * open(Runnable), which waits for a new top fragment that has a view. Web players are checked by
 * the last URL their WebView loaded, read through the Robolectric shadow, and the JZ player by its
 * url and currentState. The activity field is shared by the helpers, and the online parameters are
 * cleared after each test.
 */
package com.velvono.ui.diamon;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.velvono.ScreenSupport;
import com.velvono.data.info.MediaInfo;
import com.velvono.data.info.ParserInfo;
import com.velvono.data.info.adapter.RoleFactory;
import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.SpiderTools;
import com.velvono.data.spider.spiders.BilibiliSearchSpider;
import com.velvono.data.spider.spiders.YoukuSearchVideo;
import com.velvono.share.AppSettings;
import com.velvono.survive.MainActivity;
import com.velvono.survive.R;
import com.velvono.survive.fragment.tab_home.HomeFragment;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The video page: the player each site's row opens, up to where it hands on to a web view. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ScreenSupport {
    /**
     * Set by start, or by openFromTile on first use. openRow and open(Runnable) read it, so one of
     * those two must run first.
     */
    private Activity activity;
    /**
     * Read before each test so that expected media URLs are built from whatever base address the
     * settings currently hold.
     */
    private String site;

    @Before
    public void siteAddress() {
        site = AppSettings.INSTANCE.getBaseAddress();
    }

    @After
    public void clearOnlineParams() {
        // Clearing stops a video_configure value written by one test from changing the player in
        // the next test.
        onlineParams().edit().clear().commit();
    }

    @Test
    public void bilibiliRowOpensTheWebPlayerOnItsCidPage() throws Exception {
        FavAbleFragment page = openFromTile("狩猎实况", "荒岛求生 狩猎 石矛一击");
        assertTrue(page.getVideoMode());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.fl_video_container).getVisibility());
        // child fails the test if the page has no WebPlayerFragment among its child fragments.
        WebPlayerFragment player = child(page, WebPlayerFragment.class);
        assertTrue(player.getVideoSpider() instanceof BilibiliSearchSpider);
        // cid 17061 comes from the stand-in's page of av1706
        String playUrl = "http://player.bilibili.com/player.html?cid=17061&aid=1706&page=1";
        // The wait ends only on this exact URL, built from aid 1706 and its cid, so any other load
        // does not end it.
        until(() -> playUrl.equals(loaded(player.getMJsWebviewHelper().getMWebView())));
        assertEquals(playUrl, loaded(player.getMJsWebviewHelper().getMWebView()));
    }

    @Test
    public void eachSitesRowOpensItsOwnPlayer() throws Exception {
        // The same tile lists rows from more than one site. This row's spider must be
        // YoukuSearchVideo, not the Bilibili one.
        FavAbleFragment youku = openFromTile("狩猎实况", "荒岛求生 建筑 营火与工作台");
        WebPlayerFragment web = child(youku, WebPlayerFragment.class);
        assertTrue(web.getVideoSpider() instanceof YoukuSearchVideo);
        until(() -> loaded(web.getMJsWebviewHelper().getMWebView()) != null);
        assertEquals("http://player.youku.com/embed/XMTA2", loaded(web.getMJsWebviewHelper().getMWebView()));

        // The tile's list is still among the activity's fragments under the open page, so list()
        // finds it again by a row title.
        FavAbleFragment toutiao = open(list("荒岛求生 狩猎 野猪打法"), "荒岛求生 狩猎 野猪打法");
        JZVideoPlayerStandard player = player(toutiao);
        assertNotNull(child(toutiao, DiamondFragment.class));
        until(() -> player.getVisibility() == View.VISIBLE);
        // The media URL is built from the base address, and the state must already be playing, so
        // the player starts on its own once shown.
        assertEquals(site + "/media/6802.mp4", player.url);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);

        FavAbleFragment feng = openFromTile("搞笑集锦", "荒岛求生 搞笑 烤肉失败合集");
        assertNotNull(child(feng, FengFragment.class));
        // No id reaches this web view, so it is found by searching the video container's view tree
        // for the first WebView.
        assertEquals("http://v.ifeng.com/dyn/m/video/0b1c3/index.shtml",
                loaded((WebView) findView(feng.getView().findViewById(R.id.fl_video_container), WebView.class)));
    }

    @Test
    public void diamondPlaysAGivenUrlOrCapturesOneFromThePage() throws Exception {
        // Sets activity, which openRow needs before it can tap anything.
        start();
        // A ParserInfo whose video URL is already parsed goes straight to the JZ player, with no
        // page to read.
        ParserInfo handbookVideo = new ParserInfo();
        handbookVideo.setType(IRole.TYPE.VIDEO);
        handbookVideo.setParsedVideoUrl(site + "/media/given.mp4");
        FavAbleFragment given = open(() -> FragmentNavigator.INSTANCE.start(FavAbleFragment.Companion.newInstance(handbookVideo, "")));
        assertEquals(site + "/media/given.mp4", player(given).url);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player(given).currentState);

        // A TOUTIAO row whose page gives no video. After 20 settle steps the player must still be
        // GONE.
        FavAbleFragment noVideo = openRow(SpiderTools.PARSER.TOUTIAO, "https://m.365yg.com/i9999/");
        settle(20);
        assertEquals(View.GONE, player(noVideo).getVisibility());

        String page = "https://movie.douban.com/trailer/1/";
        FavAbleFragment capture = openRow(SpiderTools.PARSER.DOUBAN, page);
        // For a DOUBAN row, the page itself is loaded into a WebView placed under contain_diamond.
        WebView web = (WebView) findView(capture.getView().findViewById(R.id.contain_diamond), WebView.class);
        assertEquals(page, loaded(web));
        // Passes a request to the client as the page would. A script request leaves the player
        // hidden, while the .mp4 request below is taken as the video URL.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://s3.pstatp.com/player.js");
        settle(2);
        assertEquals(View.GONE, player(capture).getVisibility());
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://v3-tt.ixigua.com/v.mp4");
        settle(2);
        assertEquals("http://v3-tt.ixigua.com/v.mp4", player(capture).url);
        // Once a URL is captured, the web view has been removed from its parent.
        assertNull("the capture view is let go", web.getParent());
    }

    @Test
    public void backLeavesFullScreenBeforeClosingTheVideoPage() throws Exception {
        start();
        FavAbleFragment page = openRow(SpiderTools.PARSER.BILIBILI, "1701");
        WebPlayerFragment web = child(page, WebPlayerFragment.class);
        // The zoom button switches the web player to full screen and asks the activity for
        // landscape.
        page.getView().findViewById(R.id.btn_zoom).performClick();
        assertTrue(web.getMFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The first back press only leaves full screen, so the page stays on top. The second press
        // closes the page.
        activity.onBackPressed();
        settle(2);
        assertFalse(web.getMFullScreen());
        assertSame(page, top(activity));
        activity.onBackPressed();
        settle(2);
        assertNotSame(page, top(activity));
    }

    @Test
    public void onlineVideoConfigSendsThePlayerToTheConfiguredPage() throws Exception {
        // Both sites are marked as failing, and "@aid@" in each detail URL is replaced by the
        // row's id. For example, 1701 gives av1701.html and XMTA1 gives id_XMTA1.html.
        onlineParams().edit().putString("video_configure", "{\"bilibibli_error\":1,\"bilibibli_video_detail_url\":\"https://m.bilibili.com/video/av@aid@.html\","
                + "\"youku_error\":1,\"youku_video_detail_url\":\"https://m.youku.com/video/id_@aid@.html\"}").commit();
        start();
        WebView bilibili = child(openRow(SpiderTools.PARSER.BILIBILI, "1701"), WebPlayerFragment.class).getMJsWebviewHelper().getMWebView();
        assertEquals("https://m.bilibili.com/video/av1701.html", loaded(bilibili));
        WebView youku = child(openRow(SpiderTools.PARSER.YOUKU, "XMTA1"), WebPlayerFragment.class).getMJsWebviewHelper().getMWebView();
        assertEquals("https://m.youku.com/video/id_XMTA1.html", loaded(youku));
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until FragmentNavigator reports this activity before any page is opened.
        until(() -> FragmentNavigator.INSTANCE.getActivity() == activity);
    }

    /** Taps a video row of the site and url as a news list shows it. */
    private FavAbleFragment openRow(SpiderTools.PARSER parser, String url) throws InterruptedException {
        // Builds a row the way a news list holds one: video type, parser, a fixed name and a url.
        // The url is an id such as 1701 or a page address, depending on the site.
        MediaInfo row = new MediaInfo();
        row.setType(IRole.TYPE.VIDEO);
        row.setParserType(parser);
        row.setName("视频");
        row.setUrl(url);
        return open(() -> new RoleFactory().onClick(row, activity, 0));
    }

    private FavAbleFragment openFromTile(String tile, String title) throws Exception {
        // The activity is built only once, so a second call in the same test reuses it and its
        // home fragment.
        if (activity == null) activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment[] home = {null};
        // home[0] is assigned inside the condition. The wait ends when home's adapter holds a row
        // named after the tile.
        until(() -> (home[0] = find(activity.getFragmentManager().getFragments(), HomeFragment.class)) != null
                && home[0].mAdapter.getMElements().stream().anyMatch(r -> tile.equals(r.getName())));
        // The tile is tapped through home's own factory. The list it opens is then found by the
        // title of the row to open.
        home[0].getMFactory().onClick(row(home[0], tile), activity, 0);
        return open(list(title), title);
    }

    private RoleFragment list(String title) throws InterruptedException {
        RoleFragment[] list = {null};
        // listWith searches the activity's fragments for a RoleFragment that holds a row with this
        // title.
        until(() -> (list[0] = listWith(activity.getFragmentManager().getFragments(), RoleFragment.class, title)) != null);
        assertNotNull("no row " + title, list[0]);
        return list[0];
    }

    /** Taps the row and returns the page it opens. */
    private FavAbleFragment open(RoleFragment list, String title) throws InterruptedException {
        return open(() -> list.getMFactory().onClick(row(list, title), activity, 0));
    }

    private FavAbleFragment open(Runnable tap) throws InterruptedException {
        // The old top fragment is read before the tap so the wait can tell the new page from it.
        // top(activity) is read again on each check.
        FavAbleFragment previous = top(activity);
        tap.run();
        // The wait also needs the new page's view, because every caller looks up views inside it.
        until(() -> top(activity) != previous && top(activity).getView() != null);
        return top(activity);
    }

    private static JZVideoPlayerStandard player(FavAbleFragment page) {
        return page.getView().findViewById(R.id.videoplayer);
    }

    private static IRole row(RoleFragment fragment, String name) {
        // Returns the first row whose name is equal. Optional.get throws NoSuchElementException
        // when there is none.
        return fragment.mAdapter.getMElements().stream().filter(r -> name.equals(r.getName())).findFirst().get();
    }

    private static <T> T child(FavAbleFragment page, Class<T> type) {
        // Returns the first child fragment of the type. If there is none, the test fails with the
        // type's simple name as the message.
        T found = find(page.getChildFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    /**
     * Depth-first, in pre-order, including the view itself. Returns the first instance of the
     * type, or null if no view matches.
     */
    private static View findView(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = findView(((ViewGroup) view).getChildAt(i), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static String loaded(WebView view) {
        // A null view gives null instead of throwing, so wait conditions can call this before the
        // web view exists.
        return view == null ? null : shadowOf(view).getLastLoadedUrl();
    }

}
