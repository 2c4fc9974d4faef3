/*
 * Uses MainActivity's fragments and their adapter rows to reach the news search pager in two ways:
 * the search screen opened from the home toolbar with its text input panel, and the more button
 * under a game item's related news. Both ways end on a MandiNewsFragment with a single title and a
 * MandiNewsSingleFragment whose video rows are checked by name. The first test then goes back to
 * the search screen to check its history and search rows and to delete a history entry. Each step
 * clicks and then settles, and top fetches the fragment for the next step.
 */
package com.velvono.ui.fragment.news;

import android.app.Activity;
import android.app.Fragment;

import com.velvono.ScreenSupport;
import com.velvono.data.info.base.IRole;
import com.velvono.survive.MainActivity;
import com.velvono.survive.R;
import com.velvono.survive.fragment.tab_home.HomeFragment;
import com.velvono.survive.fragment.tab_home.TabHomeFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.SendMsgFragment;
import com.velvono.ui.fragment.comment.SearchFragment;
import com.velvono.ui.fragment.game.GameDetailFragment;
import com.velvono.ui.fragment.game.GameListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The news search pager, opened from the search screen (whose history comes back after it) and from an item's related news. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest extends ScreenSupport {
    /**
     * Set by startHome; top and click both read it.
     */
    private Activity activity;

    @Test
    public void searchFromTheHomeToolbarListsEveryEngineInOrder() throws Exception {
        startHome();
        top(TabHomeFragment.class).getView().findViewById(R.id.tab_right).performClick();
        settle(5);
        // btn_show_send opens the SendMsgFragment input panel where the term is typed and sent.
        top(SearchFragment.class).getView().findViewById(R.id.btn_show_send).performClick();
        settle(5);
        SendMsgFragment input = top(SendMsgFragment.class);
        input.mEditText.setText("狩猎");
        input.mSend.performClick();
        settle(5);

        MandiNewsFragment pager = top(MandiNewsFragment.class);
        assertEquals(List.of("搜索"), pager.getTitles());
        MandiNewsSingleFragment page = top(MandiNewsSingleFragment.class);
        until(() -> !names(page, IRole.TYPE.VIDEO).isEmpty());
        // bilibili, then youku, then ifeng, as default_search lists them
        assertEquals(List.of("荒岛求生 狩猎 石矛一击", "荒岛求生 狩猎 夜晚守营火", "荒岛求生 狩猎 生肉获取", "荒岛求生 狩猎 石矛投掷"),
                names(page, IRole.TYPE.VIDEO));

        // Going back from the pager returns to the search screen, which now lists the term both as
        // a history row and as a search row.
        activity.onBackPressed();
        settle(5);
        SearchFragment search = top(SearchFragment.class);
        assertEquals(List.of("狩猎"), contents(search, IRole.TYPE.SEARCH_HISTORY));
        assertEquals(List.of("狩猎"), contents(search, IRole.TYPE.SEARCH));
        // Adapter position of the first history row, used to reach its view holder and its img
        // delete button.
        int at = search.mAdapter.getMElements().indexOf(search.mAdapter.getMElements().stream()
                .filter(r -> r.getType() == IRole.TYPE.SEARCH_HISTORY).findFirst().get());
        search.mRecycleView.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.img).performClick();
        settle(5);
        // Deleting removes only the history entry; the search row still holds the term.
        assertEquals(List.of(), contents(search, IRole.TYPE.SEARCH_HISTORY));
        assertEquals(List.of("狩猎"), contents(search, IRole.TYPE.SEARCH));
    }

    @Test
    public void relatedNewsMoreButtonOpensTheSearchForTheItem() throws Exception {
        startHome();
        RoleFragment home = top(HomeFragment.class);
        click(home, row(home, IRole.TYPE.GAME_ITEM, "速查"));
        GameListFragment list = top(GameListFragment.class);
        until(() -> !names(list, IRole.TYPE.GAME_ITEM).isEmpty());
        list.getView().findViewById(R.id.btn_show_send).performClick();
        settle(5);
        // Typing filters the list without sending: this text leaves exactly the two items that
        // contain it, in this order.
        top(SendMsgFragment.class).mEditText.setText("肉");
        settle(5);
        assertEquals(List.of("烤肉", "生肉"), names(list, IRole.TYPE.GAME_ITEM));
        assertTrue("the list stays shown under the input panel", list.getView().isShown());
        String[] other = {null};
        // A second panel with its own callback is created over the first. The text typed next
        // still narrows the list to one item, and the second callback receives nothing.
        SendMsgFragment.Companion.create(SendMsgFragment.SendType.SEARCH, (s, imgs) -> { other[0] = s; return Unit.INSTANCE; }, "", "");
        top(SendMsgFragment.class).mEditText.setText("生");
        settle(5);
        assertEquals("a newer panel takes no input of this one", List.of("生肉"), names(list, IRole.TYPE.GAME_ITEM));
        assertNull(other[0]);
        top(SendMsgFragment.class).mSend.performClick();
        settle(5);
        click(list, row(list, IRole.TYPE.GAME_ITEM, "生肉"));
        GameDetailFragment detail = top(GameDetailFragment.class);
        // The detail page is ready once its button rows appear; its video rows are the item's
        // related news.
        until(() -> !names(detail, IRole.TYPE.BUTTON).isEmpty());
        assertEquals(List.of("荒岛求生 新手入门 营火和烤肉", "荒岛求生 狩猎 生肉获取"), names(detail, IRole.TYPE.VIDEO));

        // The more button opens the search pager, which lists the same two videos the detail page
        // showed.
        click(detail, row(detail, IRole.TYPE.BUTTON, "查看更多"));
        MandiNewsSingleFragment page = top(MandiNewsSingleFragment.class);
        until(() -> !names(page, IRole.TYPE.VIDEO).isEmpty());
        assertEquals(List.of("搜索"), top(MandiNewsFragment.class).getTitles());
        assertEquals(List.of("荒岛求生 新手入门 营火和烤肉", "荒岛求生 狩猎 生肉获取"), names(page, IRole.TYPE.VIDEO));
    }

    private void startHome() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> {
            HomeFragment home = find(activity.getFragmentManager().getFragments(), HomeFragment.class);
            return home != null && names(home, IRole.TYPE.TITLE).contains("礼包");
        });
    }

    /**
     * Clicks through the fragment's own factory, as a tap on the row would, then calls settle(10)
     * before the next step looks for a screen.
     */
    private void click(RoleFragment fragment, IRole role) throws Exception {
        fragment.getMFactory().onClick(role, activity, 0);
        settle(10);
    }

    /**
     * A missing fragment fails here with the class's simple name as the message, instead of with a
     * NullPointerException further on.
     */
    private <T extends Fragment> T top(Class<T> type) {
        return Objects.requireNonNull(find(activity.getFragmentManager().getFragments(), type), type.getSimpleName());
    }

    /**
     * Reads each matching row's content rather than its name.
     */
    private static List<String> contents(RoleFragment fragment, IRole.TYPE type) {
        return fragment.mAdapter.getMElements().stream().filter(r -> r.getType() == type).map(IRole::getContent)
                .collect(Collectors.toList());
    }

}
