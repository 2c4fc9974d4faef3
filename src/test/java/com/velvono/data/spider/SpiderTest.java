/*
 * Robolectric tests of the spiders that SpiderMgr registers, run against the server that
 * ScreenSupport starts before each test. Each call goes through load, which forwards page, spider
 * key, search key and sort to SpiderMgr.load and gets the rows back directly, with no waiting. The
 * checks cover the order of URLs or names on each page, which sorts change that order, the fields
 * each parser fills into MediaInfo, and the empty list given for a page past the end or a key with
 * no results.
 */
package com.velvono.data.spider;

import com.velvono.ScreenSupport;
import com.velvono.data.info.MediaInfo;
import com.velvono.data.info.base.IRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import static com.velvono.data.spider.ParamsHelper.SORT_TYPE.DEFAULT;
import static com.velvono.data.spider.ParamsHelper.SORT_TYPE.HOT;
import static com.velvono.data.spider.ParamsHelper.SORT_TYPE.TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The registered spiders on the site stand-in: paging, sort order, empty answers and what each parser keeps. */
@RunWith(RobolectricTestRunner.class)
public class SpiderTest extends ScreenSupport {
    /**
     * The page address given as the key to both question spiders.
     */
    private static final String QA = "http://news.4399.com/survive/wenda/";

    @Before
    public void register() {
        // Runs after ScreenSupport's site(), because JUnit runs a superclass's @Before first, so
        // the spiders are registered once the base address is set.
        SpiderMgr.INSTANCE.register();
    }

    @Test
    public void bilibiliPagesSortsAndDropsBannedTitles() {
        // Ten hits per page.
        List<IRole> first = load("search_bilibili", "荒岛求生", DEFAULT, 0);
        assertEquals(List.of("1701", "1702", "1703", "1704", "1705", "1706", "1707", "1708", "1709", "1710"), urls(first));
        MediaInfo video = (MediaInfo) first.get(0);
        assertEquals(List.of(IRole.TYPE.VIDEO, "荒岛求生 新手入门 第一天怎么活", "10:12β", "2026-12-01"),
                List.of(video.getType(), video.getName(), video.getDuration(), video.getTime()));
        assertTrue(video.getCover(), video.getCover().endsWith("/img/video_xinshou.png_160x100.png"));
        // 1713 is the last hit, but its title holds 盗版
        assertEquals(List.of("1711", "1712"), urls(load("search_bilibili", "荒岛求生", DEFAULT, 1)));
        assertEquals(List.of(), load("search_bilibili", "荒岛求生", DEFAULT, 2));
        // A query containing the banned word gives no rows at all.
        assertEquals(List.of(), load("search_bilibili", "荒岛求生 盗版", DEFAULT, 0));
        // HOT and TIME each give their own order over the same hits. Only the first three are
        // pinned.
        assertEquals(List.of("1708", "1706", "1702"), urls(load("search_bilibili", "荒岛求生", HOT, 0)).subList(0, 3));
        assertEquals(List.of("1710", "1706", "1705"), urls(load("search_bilibili", "荒岛求生", TIME, 0)).subList(0, 3));
        assertEquals(List.of(), load("search_bilibili", "没有这个词", DEFAULT, 0));
    }

    @Test
    public void youkuSearchAndAuthorSortByPublishedOnlyForTime() {
        List<IRole> found = load("search_youku", "荒岛求生", DEFAULT, 0);
        // The search spider's single page holds four videos.
        assertEquals(List.of("XMTA1", "XMTA2", "XMTA3", "XMTA4"), urls(found));
        assertEquals(List.of("10:00γ", "2026-12-04 10:00:00"),
                List.of(((MediaInfo) found.get(0)).getDuration(), ((MediaInfo) found.get(0)).getTime()));
        // Only TIME reorders the results.
        assertEquals(List.of("XMTA2", "XMTA4", "XMTA1", "XMTA3"), urls(load("search_youku", "荒岛求生", TIME, 0)));
        // HOT keeps the default order.
        assertEquals(urls(found), urls(load("search_youku", "荒岛求生", HOT, 0)));
        assertEquals(List.of(), load("search_youku", "荒岛求生", DEFAULT, 1));
        assertEquals(List.of(), load("search_youku", "没有这个词", DEFAULT, 0));

        // The author spider takes an author id as its key and follows the same sort rule.
        assertEquals(List.of("XMTA1", "XMTA2", "XMTA3"), urls(load("author_youku", "UMzA1", DEFAULT, 0)));
        assertEquals(List.of("XMTA2", "XMTA1", "XMTA3"), urls(load("author_youku", "UMzA1", TIME, 0)));
        assertEquals(List.of(), load("author_youku", "UMzA1", DEFAULT, 1));
        // An unknown author gives an empty list rather than failing.
        assertEquals(List.of(), load("author_youku", "UNoBody", DEFAULT, 0));
    }

    @Test
    public void fengKeepsVideoLinksInTheirMobileFormAndSortsByTimeOrPlays() {
        List<IRole> found = load("search_feng", "荒岛求生", DEFAULT, 0);
        // The expected links are in the mobile page form.
        assertEquals(List.of("http://v.ifeng.com/dyn/m/video/0b1c2/index.shtml", "http://v.ifeng.com/dyn/m/video/0b1c3/index.shtml",
                "http://v.ifeng.com/dyn/m/video/0b1c4/index.shtml"), urls(found));
        MediaInfo video = (MediaInfo) found.get(0);
        assertEquals(List.of("荒岛求生 新手入门 生存要点", "05:30f", "2026-12-06"), List.of(video.getName(), video.getDuration(), video.getTime()));
        // TIME and HOT give opposite orders over these three videos.
        assertEquals(List.of("荒岛求生 狩猎 石矛投掷", "荒岛求生 新手入门 生存要点", "荒岛求生 搞笑 烤肉失败合集"),
                names(load("search_feng", "荒岛求生", TIME, 0)));
        assertEquals(List.of("荒岛求生 搞笑 烤肉失败合集", "荒岛求生 新手入门 生存要点", "荒岛求生 狩猎 石矛投掷"),
                names(load("search_feng", "荒岛求生", HOT, 0)));
        assertEquals(List.of(), load("search_feng", "荒岛求生", DEFAULT, 1));
        assertEquals(List.of(), load("search_feng", "没有这个词", DEFAULT, 0));
    }

    @Test
    public void toutiaoAuthorGivesOnePageOfVideosAndArticles() {
        List<IRole> hot = load("author_toutiao", "5954781019", DEFAULT, 0);
        // One page mixing a video and an article, in that order.
        assertEquals(List.of(IRole.TYPE.VIDEO, IRole.TYPE.ARTICLE), hot.stream().map(IRole::getType).collect(Collectors.toList()));
        assertEquals(List.of("https://m.365yg.com/i6802/", "https://www.toutiao.com/a6801/"), urls(hot));
        assertEquals("04:00τ", ((MediaInfo) hot.get(0)).getDuration());
        // Unlike the cover with a size suffix in the first test, this cover address is kept
        // unchanged.
        assertTrue("a whole cover URL is kept", ((MediaInfo) hot.get(0)).getCover().endsWith("/img/video_shoulie.png"));
        assertEquals(List.of(), load("author_toutiao", "5954781019", DEFAULT, 1));
        // An author id with no content gives an empty list.
        assertEquals(List.of(), load("author_toutiao", "0", DEFAULT, 0));
    }

    @Test
    public void documentListPagesUntilTheSiteHasNoMore() {
        List<IRole> first = load("doc_4399", "https://news.4399.com/survive/xinde/87119", DEFAULT, 0);
        // Ten articles on page 0.
        assertEquals(10, first.size());
        MediaInfo article = (MediaInfo) first.get(0);
        assertEquals(List.of(IRole.TYPE.ARTICLE, "荒岛求生新手开局十件事", "http://news.4399.com/survive/xinde/m/1001.html", "2026-12-10"),
                List.of(article.getType(), article.getName(), article.getUrl(), article.getTime()));
        assertTrue(article.getCover(), article.getCover().endsWith("/img/wupin_mutou.png"));
        // Page 1 holds the remaining two articles, and page 2 is empty.
        assertEquals(List.of("组队生存的分工", "版本更新：新增雨林地图"), names(load("doc_4399", "https://news.4399.com/survive/xinde/87119", DEFAULT, 1)));
        assertEquals(List.of(), load("doc_4399", "https://news.4399.com/survive/xinde/87119", DEFAULT, 2));
        // A list path the site does not have gives an empty list.
        assertEquals(List.of(), load("doc_4399", "https://news.4399.com/survive/none/1", DEFAULT, 0));
    }

    @Test
    public void questionPagesReadOnlyTheirMarkedBlockAndDropGiftQuestions() {
        List<String> questions = List.of("木头在哪里砍最快？", "生肉怎么变成烤肉？", "石头不够用怎么办？", "绳子有什么用？", "晚上被野兽攻击怎么办？");
        List<IRole> plain = load("wenda_4933", QA, DEFAULT, 0);
        // Only these five questions are expected, so nothing else on the page may come through.
        assertEquals(questions, names(plain));
        // The plain spider makes button rows that each span 3 grid columns.
        assertTrue(plain.stream().allMatch(r -> r.getType() == IRole.TYPE.BUTTON && r.getLayoutSpanSize() == 3));

        List<IRole> pictured = load("wenda_pic_4399", QA, DEFAULT, 0);
        // The pictured spider gives the same questions in the same order, as article rows with a
        // link and a cover.
        assertEquals(questions, names(pictured));
        assertEquals("http://news.4399.com/survive/wenda/m/2002.html", ((MediaInfo) pictured.get(1)).getUrl());
        assertTrue(((MediaInfo) pictured.get(1)).getCover().endsWith("/img/wupin_shengrou.png"));
        assertTrue(pictured.stream().allMatch(r -> r.getType() == IRole.TYPE.ARTICLE));

        // The search spider's key is read from SpiderMgr, and the query is URL-encoded as UTF-8
        // before it is passed.
        assertEquals("the search spider has its own name", List.of("营火的搭建与用法"), names(load(SpiderMgr.INSTANCE.getSEARCH_4399(), URLEncoder.encode("营火需要", StandardCharsets.UTF_8), DEFAULT, 0)));

        assertEquals(List.of(), load("wenda_4933", QA, DEFAULT, 1));
        assertEquals(List.of(), load("wenda_pic_4399", QA, DEFAULT, 1));
        // A path the site does not have gives an empty list for both question spiders.
        assertEquals(List.of(), load("wenda_4933", "http://news.4399.com/survive/none/", DEFAULT, 0));
        assertEquals(List.of(), load("wenda_pic_4399", "http://news.4399.com/survive/none/", DEFAULT, 0));
    }

    private static List<IRole> load(String spider, String key, ParamsHelper.SORT_TYPE sort, int page) {
        // SpiderMgr.load takes the page first, so this helper reorders the arguments to read like
        // the test calls.
        return SpiderMgr.INSTANCE.load(page, spider, key, sort);
    }

    private static List<String> names(List<IRole> roles) {
        // Uses getName directly, with no JSON fallback.
        return roles.stream().map(IRole::getName).collect(Collectors.toList());
    }

    private static List<String> urls(List<IRole> roles) {
        // Casts every row to MediaInfo, so a row of any other kind fails with ClassCastException.
        return roles.stream().map(r -> ((MediaInfo) r).getUrl()).collect(Collectors.toList());
    }
}
