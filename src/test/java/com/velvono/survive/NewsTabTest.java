/*
 * Exercises MainActivity's news tab under Robolectric. Each test builds the activity, taps the
 * first bottom-navigation item and waits until TabNewsFragment has four child pages that have
 * stopped loading. The helpers then read a page's adapter elements (names), the texts of its list
 * rows (shown) or the tab labels, and they drive a list by scrolling its RecyclerView or by
 * pulling it down. The tab field is set only inside openTab, and page and tabTitles read it, so
 * openTab must run first. The paging checks rely on the first page holding ten items and the next
 * holding two.
 */
package com.velvono.survive;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import android.support.v7.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.velvono.ScreenSupport;
import com.velvono.data.info.base.IRole;
import com.velvono.share.AppSettings;
import com.velvono.survive.fragment.tab_news.TabNewsFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.news.MandiNewsSingleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import site.SiteServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 攻略 tab: its four news pages on the site stand-in, paging, pull to refresh, empty and failed pages. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest extends ScreenSupport {
    /**
     * The first page of the guide list, in order. The first load and the reload after a pull-down
     * must both give exactly these ten names.
     */
    private static final List<String> GUIDES = List.of("荒岛求生新手开局十件事", "营火的搭建与用法", "工作台怎么做", "木墙与木门的摆放技巧",
            "狩猎入门：石矛的正确用法", "浆果与烤肉：食物全指南", "纤维与绳子的获取", "石斧：最早的工具", "夜晚生存要点", "皮肤获取一览");
    /**
     * Assigned inside openTab's wait condition once the activity's fragment manager holds a
     * TabNewsFragment.
     */
    private TabNewsFragment tab;

    @Test
    public void eachPageListsItsNews() throws Exception {
        openTab();
        assertEquals(List.of("攻略", "问答", "动图", "搞笑"), tabTitles());
        assertEquals(GUIDES, names(page(0)));
        // The full row text is the failure message. The prefix shows the first row's name and its
        // second field, then the second row's name, all joined by "|".
        assertTrue(shown(page(0)), shown(page(0)).startsWith("荒岛求生新手开局十件事|2026-12-10|营火的搭建与用法"));
        assertEquals(List.of("木头在哪里砍最快？", "生肉怎么变成烤肉？", "石头不够用怎么办？", "绳子有什么用？", "晚上被野兽攻击怎么办？"), names(page(1)));
        // Pages 2 and 3 are checked loosely: the list must not be empty, and every name must
        // contain the shared phrase and that page's own tab label, for example 动图 for page 2.
        for (int i = 2; i < 4; i++) {
            String key = tabTitles().get(i);
            List<String> found = names(page(i));
            assertTrue(found.toString(), !found.isEmpty() && found.stream().allMatch(n -> n.contains("荒岛求生") && n.contains(key)));
        }
    }

    @Test
    public void loadMoreAddsTheNextPageAndPullingDownStartsOver() throws Exception {
        openTab();
        MandiNewsSingleFragment guides = page(0);
        // Holds the start and count of the last reported insertion. If it is still -1, no
        // insertion was reported.
        int[] inserted = {-1, -1};
        guides.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { inserted[0] = start; inserted[1] = count; }
        });
        // Scrolling past the last row makes the list load its next page.
        scrollToEnd(guides);
        until(() -> names(guides).size() > 10);
        assertEquals(List.of("组队生存的分工", "版本更新：新增雨林地图"), names(guides).subList(10, 12));
        // Start 10 and count 2 show that the two new rows were appended after the ten already
        // there, not reloaded with them.
        assertArrayEquals("the next page is reported as inserted after the first", new int[]{10, 2}, inserted);

        // Scrolls back to the top so the pull-down starts from the list's beginning.
        guides.mRecycleView.scrollBy(0, -100000);
        pullDown(guides);
        // The size falls from 12 back to 10, so a refresh replaces the list with the first page
        // instead of appending to it.
        until(() -> names(guides).size() == 10);
        assertEquals(GUIDES, names(guides));
    }

    @Test
    public void failedAndMissingPagesLeaveTheListWithoutAMessage() throws Exception {
        // Port 0 asks the system for a free port. Closing the socket when the try block ends
        // leaves an address that refuses connections, so every page's request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppSettings.INSTANCE.setBaseAddress("http://127.0.0.1:" + closed.getLocalPort());
        }
        // With withNews false, the wait ends as soon as loading stops, even though every list
        // stays empty.
        openTab(false);
        for (int i = 0; i < 4; i++) assertEquals(List.of(), names(page(i)));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Later requests, starting with the pull-down below, go to a freshly started local site
        // server.
        AppSettings.INSTANCE.setBaseAddress(SiteServer.start());
        MandiNewsSingleFragment guides = page(0);
        pullDown(guides);
        until(() -> names(guides).size() == 10);
        scrollToEnd(guides);
        until(() -> names(guides).size() == 12);
        // the list's third page is not found
        scrollToEnd(guides);
        // Waiting for the loading view to hide is not enough alone. The extra settle gives any
        // late append time to change the size before it is checked.
        until(() -> !loading(guides));
        settle(10);
        assertEquals(12, names(guides).size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private void openTab() throws Exception {
        openTab(true);
    }

    /** Taps the 攻略 tab and waits for its four pages to load, with news or without. */
    private void openTab(boolean withNews) throws Exception {
        // setup takes the activity through create, start and resume before the waits begin.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends only when the bar has its three children, so the click on child 0 always
        // finds a view.
        until(() -> activity.findViewById(R.id.bottom_navigation_bar) != null
                && ((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar)).getChildCount() == 3);
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(0).performClick();
        // The assignment inside the condition leaves the found fragment in tab. The wait also
        // needs the fragment's view and all four child pages.
        until(() -> (tab = find(activity.getFragmentManager().getFragments(), TabNewsFragment.class)) != null
                && tab.getView() != null && tab.getChildFragmentManager().getFragments().size() == 4);
        until(() -> {
            // A page is ready when its loading view is hidden and, when withNews is set, it holds
            // at least one item. Because && binds tighter than ||, a still-empty page blocks the
            // wait only when news is expected.
            for (int i = 0; i < 4; i++) if (loading(page(i)) || withNews && names(page(i)).isEmpty()) return false;
            return true;
        });
    }

    /** The tab row's labels, as on screen. */
    private List<String> tabTitles() {
        // Searches the layout's direct children for the HorizontalScrollView that holds the
        // labels. The "|" is escaped because split takes a regular expression.
        ViewGroup layout = tab.getView().findViewById(R.id.coordinatortablayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof HorizontalScrollView) return List.of(texts(layout.getChildAt(i)).split("\\|"));
        }
        throw new AssertionError("no tab row");
    }

    private MandiNewsSingleFragment page(int position) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Pages are matched by the suffix ":position" on their tag. For example ":1" matches a
            // tag ending in ":1" but not one ending in ":11".
            if (f.getTag().endsWith(":" + position)) return (MandiNewsSingleFragment) f;
        }
        throw new AssertionError("no page " + position);
    }

    private static void scrollToEnd(RoleFragment page) throws Exception {
        // 100000 pixels is more than any list here is tall, so the list lands at its end.
        // settle(2) lets the scroll callbacks run.
        page.mRecycleView.scrollBy(0, 100000);
        settle(2);
    }

    private static boolean loading(RoleFragment page) {
        // Loading is judged only by whether the page's loading_view is visible.
        return page.getView().findViewById(R.id.loading_view).getVisibility() == View.VISIBLE;
    }

    private static List<String> names(RoleFragment page) {
        // Names come from the adapter's elements, not from views, so rows that have not been laid
        // out still count.
        return page.mAdapter.getMElements().stream().map(IRole::getName).collect(Collectors.toList());
    }

    /** The texts of the list's rows on screen, in order, joined by "|". */
    private static String shown(RoleFragment page) {
        return texts(page.mRecycleView);
    }

}
