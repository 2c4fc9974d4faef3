/*
 * Drives MainActivity's article page through three ways of opening it: a row in the news tab's
 * list, a MediaInfo row handed to RoleFactory, and a link followed inside the article's WebView.
 * Each way ends in openedPage, which waits for a new top FavAbleFragment holding a WebViewFragment
 * with either an article element or picture rows. The assertions read the element's parsed HTML,
 * the HTML given to the WebView, FavoriteMgr's favourites and the picture covers. Tests that edit
 * the parser config or the online parameters rely on the @After method to put the asset config
 * back.
 */
package com.velvono.ui.fragment.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvono.ScreenSupport;
import com.velvono.data.GlobeSetting;
import com.velvono.data.info.FavoriteMgr;
import com.velvono.data.info.MediaInfo;
import com.velvono.data.info.adapter.RoleFactory;
import com.velvono.data.spider.SpiderTools;
import com.velvono.data.info.base.IRole;
import com.velvono.share.AppSettings;
import com.velvono.survive.MainActivity;
import com.velvono.survive.R;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article page: opened from a news row, cut by its parser's marks, its links and its favourite. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends ScreenSupport {
    /**
     * The article the other tests open; its body contains the string that the image-only case puts
     * into show_img_only.
     */
    private static final String FIRST = "http://news.4399.com/survive/xinde/m/1001.html";
    private static final String COVER = "http://127.0.0.1/img/wupin_mutou.png";
    /**
     * Set by start(); open and openedPage read it, so each test must call start, directly or
     * through openFromNewsTab, before opening anything.
     */
    private Activity activity;

    @After
    public void restoreConfig() {
        // Clears every online parameter and reloads the parser from assets, so a parser edited in
        // one test is not seen by the next.
        onlineParams().edit().clear().commit();
        GlobeSetting.INSTANCE.getALL_Parser().forceSetValue(GlobeSetting.INSTANCE.readAssets("config/parser.json"));
    }

    @Test
    public void articleRowOpensItsPageCutAndReplaced() throws Exception {
        WebViewFragment page = openFromNewsTab("荒岛求生新手开局十件事");
        WebViewFragment.WebViewElement article = article(page);
        assertEquals("<h3>荒岛求生新手开局十件事</h3><article><p>第一天先捡<b>木头</b>和<b>石头</b>，做出石斧之后再去砍树。</p>"
                + "<p>本文由小编整理。</p><p>相关：<a href=\"http://news.4399.com/survive/xinde/m/1002.html\">下一篇</a></p></article></div>\n",
                article.getParsedHtml());
        // The cut HTML must also be what the WebView was last given, which is read from the
        // shadow's record of loadDataWithBaseURL.
        String shown = shadowOf(articleView(page)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<p>本文由小编整理。</p>"));
    }

    @Test
    public void linkInTheArticleOpensTheLinkedArticle() throws Exception {
        WebView view = articleView(openFromNewsTab("荒岛求生新手开局十件事"));
        FavAbleFragment first = top(activity);
        String next = "http://news.4399.com/survive/xinde/m/1002.html";
        // True means the page's WebViewClient takes the link itself rather than letting the
        // WebView load it; the linked article must then open as a new page over first.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next));
        WebViewFragment.WebViewElement linked = article(openedPage(first));
        assertEquals(next, linked.getUrl());
        assertTrue(linked.getParsedHtml(), linked.getParsedHtml().contains("<p>营火需要木头和石头，夜里靠它取暖、烤肉。</p>"));
    }

    @Test
    public void favouriteToggleSavesAndRemovesTheArticle() throws Exception {
        openFromNewsTab("荒岛求生新手开局十件事");
        // The top page's right tab toggles the favourite. The first click stores FIRST with the
        // row's name and the ARTICLE type, and the second click removes it.
        View fav = top(activity).getView().findViewById(R.id.tab_right);
        fav.performClick();
        assertEquals("荒岛求生新手开局十件事", FavoriteMgr.INSTANCE.getFavorite(FIRST).getTopicName());
        assertEquals(IRole.TYPE.ARTICLE, FavoriteMgr.INSTANCE.getFavoriteAsIRole().get(0).getType());
        fav.performClick();
        assertFalse(FavoriteMgr.INSTANCE.isFavorite(FIRST));
    }

    @Test
    public void cutFollowsTheParsersMarksAndFlags() throws Exception {
        start();
        String list = parsed(open("列表", "http://news.4399.com/survive/xinde/87119-1.html"));
        // The list page has no begin mark, so the cut keeps the page from its html tag onward,
        // right after the title heading.
        assertTrue("no begin mark: the whole page", list.startsWith("<h3>列表</h3><html><body><div class=\"list\">"));

        JSONObject config = JSON.parseObject(GlobeSetting.INSTANCE.readAssets("config/parser.json"));
        // show_img_only gets a string that FIRST's body contains, and include keeps the begin and
        // end marks inside the cut.
        config.getJSONObject("moba1634933").fluentPut("show_img_only", "<b>木头</b>").put("include", "begin,end");
        // Written both as the online parameter and directly into the setting, so the edited parser
        // is in force whichever of the two is read.
        onlineParams().edit().putString("parser", config.toJSONString()).commit();
        GlobeSetting.INSTANCE.getALL_Parser().forceSetValue(config.toJSONString());
        // FIRST's body holds the show_img_only string, so the page shows only the row's cover as a
        // picture row and has no article element.
        WebViewFragment imageOnly = open("十件事", FIRST);
        assertNull(article(imageOnly));
        assertEquals(List.of(COVER), pictures(imageOnly));
        // With include set, the cut begins at the content div and ends with the opening footer
        // div, so both marks stay in.
        String marked = parsed(open("营火", "http://news.4399.com/survive/xinde/m/1002.html"));
        assertTrue(marked, marked.startsWith("<h3>营火</h3><div class=\"content\"><article><p>营火需要"));
        assertTrue(marked, marked.endsWith("</article></div>\n<div class=\"ft\">"));
    }

    @Test
    public void urlDecidesWhatIsFetchedAndFromWhere() throws Exception {
        start();
        // A URL without a scheme fetches nothing: the page falls back to the row's cover picture,
        // and the element's content HTML stays empty.
        WebViewFragment noHttp = open("十件事", "news.4399.com/survive/xinde/m/1001.html");
        assertNull(article(noHttp));
        assertEquals(List.of(COVER), pictures(noHttp));
        assertEquals("nothing fetched", "", noHttp.getPresenter().getElement().getContentHtml());

        // This fetch has to come before the base address moves, because the plain URL below is
        // served from what was saved here. After the address points at port 1 of localhost,
        // @no_cache gives the title heading alone.
        assertTrue(parsed(open("十件事", FIRST + "@no_cache")).contains("第一天先捡"));
        AppSettings.INSTANCE.setBaseAddress("http://127.0.0.1:1");
        assertTrue("the saved page", parsed(open("十件事", FIRST)).contains("第一天先捡"));
        assertEquals("<h3>十件事</h3>", parsed(open("十件事", FIRST + "@no_cache")));
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> FragmentNavigator.INSTANCE.getActivity() == activity);
    }

    /** Taps an article row of the name, url and cover as a news list shows it. */
    private WebViewFragment open(String name, String url) throws Exception {
        MediaInfo row = new MediaInfo();
        row.setType(IRole.TYPE.ARTICLE);
        row.setParserType(SpiderTools.PARSER.MOBA1634399);
        row.setName(name);
        row.setUrl(url);
        row.setCover(COVER);
        row.setImgs(new ArrayList<>(List.of(COVER)));
        // Recorded so that openedPage waits for a page other than the one on top now.
        FavAbleFragment previous = top(activity);
        new RoleFactory().onClick(row, activity, 0);
        return openedPage(previous);
    }

    private WebViewFragment openFromNewsTab(String title) throws Exception {
        start();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(0).performClick();
        // A one-element array lets the polling lambda hand the found list out.
        RoleFragment[] list = {null};
        until(() -> (list[0] = listWith(activity.getFragmentManager().getFragments(), MandiNewsSingleFragment.class, title)) != null);
        assertNotNull("no news row " + title, list[0]);
        // get() throws if no row has the title; the list's own factory then handles the click as a
        // tap on the row would.
        IRole row = list[0].mAdapter.getMElements().stream().filter(r -> title.equals(r.getName())).findFirst().get();
        list[0].getMFactory().onClick(row, activity, 0);
        // With previous as null, any top page that has an article or picture row counts as opened.
        return openedPage(null);
    }

    /** The WebViewFragment of the article page opened over previous, once its article row is shown. */
    private WebViewFragment openedPage(FavAbleFragment previous) throws Exception {
        WebViewFragment[] page = {null};
        // Ready once the top FavAbleFragment differs from previous and holds a WebViewFragment
        // with an article element or at least one picture row. The picture case covers image-only
        // pages; any other outcome resets page[0] to null for the next poll.
        until(() -> {
            FavAbleFragment top = top(activity);
            page[0] = top == null || top == previous ? null : find(top.getChildFragmentManager().getFragments(), WebViewFragment.class);
            return page[0] != null && (article(page[0]) != null || !pictures(page[0]).isEmpty());
        });
        assertNotNull(page[0]);
        return page[0];
    }

    private static WebViewFragment.WebViewElement article(WebViewFragment page) {
        // Returns the first WebViewElement among the adapter rows, or null when the page shows
        // only pictures.
        for (IRole r : page.mAdapter.getMElements()) {
            if (r instanceof WebViewFragment.WebViewElement) return (WebViewFragment.WebViewElement) r;
        }
        return null;
    }

    private static String parsed(WebViewFragment page) {
        // For an image-only page, article returns null and this throws NullPointerException.
        return article(page).getParsedHtml();
    }

    private static List<String> pictures(WebViewFragment page) {
        // Covers of the BIGPICTURE rows, in adapter order.
        return page.mAdapter.getMElements().stream().filter(r -> r.getType() == IRole.TYPE.BIGPICTURE)
                .map(IRole::getCover).collect(Collectors.toList());
    }

    private static WebView articleView(WebViewFragment page) {
        // Searches the recycler's view tree, so the article row must be laid out for a WebView to
        // be found.
        return (WebView) find(page.mRecycleView, WebViewFragment.ArticleWebView.class);
    }

    private static View find(View view, Class<?> type) {
        // Depth-first and root first: the view itself can match, then each child in index order,
        // and the first hit is returned or null.
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = find(((ViewGroup) view).getChildAt(i), type);
            if (inner != null) return inner;
        }
        return null;
    }

}
