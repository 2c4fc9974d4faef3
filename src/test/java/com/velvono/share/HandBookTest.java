/*
 * Drives MainActivity under Robolectric through the handbook screens, and also calls the readers
 * and the list presenter directly. The screen tests tap rows through the fragment's factory, wait
 * on conditions with the ScreenSupport helpers, and assert on row names, views and saved state.
 * The activity field is set by startHome and read by click, top, toggleFavourite and showTab, so
 * those helpers need startHome to have run first in the same test. Rows are found by role type and
 * shown name, so every assertion rests on the bundled handbook data and its order.
 */
package com.velvono.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvono.ScreenSupport;
import com.velvono.data.info.BaseGameInfo;
import com.velvono.data.info.FavoriteMgr;
import com.velvono.data.info.JsonInfo;
import com.velvono.data.info.QueryReader;
import com.velvono.data.info.ReaderFactory;
import com.velvono.data.info.adapter.holder.BaseGameItemHolder;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.survive.MainActivity;
import com.velvono.survive.R;
import com.velvono.survive.fragment.tab_home.HomeFragment;
import com.velvono.survive.fragment.tab_home.TabHomeFragment;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.comment.FavFragment;
import com.velvono.ui.fragment.game.GameDetailFragment;
import com.velvono.ui.fragment.game.GameListFragment;
import com.velvono.ui.fragment.game.GameListPresenter;
import com.velvono.ui.fragment.navigation.FragmentNavigator;
import com.velvono.ui.fragment.picture.PictureFragment;
import com.velvono.ui.fragment.picture.PicturesFragment;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static org.junit.Assert.*;

/** The handbook: home blocks, a handbook's list with filters and sorts, an item's detail and pictures, favourites. */
@RunWith(RobolectricTestRunner.class)
public class HandBookTest extends ScreenSupport {
    /**
     * Set by startHome; until then it is null, and any helper that reads it throws.
     */
    private Activity activity;

    @Test
    public void homeBlocksAndSearchTileOpenTheHandBookList() throws Exception {
        HomeFragment home = startHome();
        // With a null type, titles and items are named together, so the index arithmetic below can
        // measure one block from the next.
        List<String> rows = names(home, null);
        // Index 0 is a title above the handbook blocks, so positions 1 to 5 are the five block
        // titles in their order.
        assertEquals(List.of("物品图鉴", "建筑", "皮肤", "任务攻略", "礼包"), names(home, IRole.TYPE.TITLE).subList(1, 6));
        // wupin holds 9 items for max 6: 5 drawn and the search tile; the 4 buildings all fit in max 4
        int buildings = rows.indexOf("建筑");
        // The 7 rows from the wupin title to the building title are the title itself, the 5 drawn
        // items and the search tile.
        assertEquals(7, buildings - rows.indexOf("物品图鉴"));
        // The search tile is the last row of its block, just above the next block's title.
        assertEquals("速查", rows.get(buildings - 1));
        // The four buildings are followed directly by the next title, so a block that fits its max
        // gets no search tile.
        assertEquals(List.of("工作台", "营火", "木墙", "木门", "皮肤"), rows.subList(buildings + 1, buildings + 6));

        // Only index 1, the y coordinate, of each screen position is compared.
        int[] page = new int[2], list0 = new int[2];
        home.getView().getLocationOnScreen(page);
        home.getView().findViewById(R.id.xrecyclerview).getLocationOnScreen(list0);
        assertEquals("the home list starts right under the pager's tabs", page[1], list0[1]);

        GameListFragment list = openList(home);
        assertEquals("the list keeps its titled toolbar", "图鉴", ((TextView) list.getView().findViewById(R.id.toolbar_title)).getText().toString());
        // The home pager's tab height is the reference that the list's toolbar tab must match.
        int homeTab = top(TabHomeFragment.class).getView().findViewById(R.id.tab_left).getHeight();
        assertEquals("the list's toolbar tabs are whole, as on the home toolbar", homeTab,
                list.getView().findViewById(R.id.tab_left).getHeight());
        assertEquals(List.of("全部", "材料", "工具", "武器", "食物"), names(list, IRole.TYPE.FILTER));
        assertEquals(List.of("排序"), names(list, IRole.TYPE.SORT));
        // The title is the count of shown items followed by the active filter as inline small
        // markup; a chosen sort is appended after it, as the second test shows.
        assertEquals(List.of("9 <small>全部</small>"), names(list, IRole.TYPE.TITLE));
        // With no filter or sort, all nine items appear in their data order.
        assertEquals(List.of("石矛", "石斧", "烤肉", "绳子", "生肉", "木头", "石头", "植物纤维", "浆果"), names(list, IRole.TYPE.GAME_ITEM));
    }

    @Test
    public void filterAndSortChangeTheListRows() throws Exception {
        GameListFragment list = openList(startHome());
        // Only rows laid out on screen are checked, and among the unfiltered rows only 石斧 shows a
        // share button.
        assertEquals(List.of("石斧"), sharing(list));
        click(list, row(list, IRole.TYPE.FILTER, "食物"));
        // The count in the title changing to 3 marks the filtered load as done.
        until(() -> names(list, IRole.TYPE.TITLE).toString().contains("3"));
        assertEquals(List.of("3 <small>食物</small>"), names(list, IRole.TYPE.TITLE));
        assertEquals(List.of("烤肉", "生肉", "浆果"), names(list, IRole.TYPE.GAME_ITEM));
        assertEquals(List.of(), sharing(list));

        // The filter goes back to 全部 first, so the sorted title below reads 9 with the sort
        // appended.
        click(list, row(list, IRole.TYPE.FILTER, "全部"));
        click(list, row(list, IRole.TYPE.SORT, "排序"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Position 2 of the sort dialog's list is picked; the wait and assertion below show that
        // it is the 饱食 sort.
        dialog.getListView().performItemClick(null, 2, 0);
        until(() -> names(list, IRole.TYPE.TITLE).toString().contains("饱食"));
        assertEquals(List.of("9 <small>全部</small> <small>排序=饱食</small>"), names(list, IRole.TYPE.TITLE));
        // Items without a 饱食 value come after those with one, whatever their price
        assertEquals(List.of("烤肉", "生肉", "浆果"), names(list, IRole.TYPE.GAME_ITEM).subList(0, 3));
    }

    @Test
    public void itemDetailShowsItsSectionsChildrenAndParent() throws Exception {
        GameListFragment list = openList(startHome());
        click(list, row(list, IRole.TYPE.GAME_ITEM, "石斧"));
        GameDetailFragment detail = top(GameDetailFragment.class);
        // 评论 is the last section title, so waiting for it waits for the whole detail list.
        until(() -> names(detail, IRole.TYPE.TITLE).contains("评论"));
        assertEquals(List.of("所属分类", "石斧", "技能", "攻略", "图片", "相关推荐", "评论"), names(detail, IRole.TYPE.TITLE));
        // The item's parent row is 工作台, the building the item is made at.
        assertEquals(List.of("工作台"), names(detail, IRole.TYPE.GAME_ITEM_PARENT));
        assertTrue(names(detail, IRole.TYPE.SKILL).get(0).contains("伐木"));
        assertEquals(List.of("制作材料"), names(detail, IRole.TYPE.BLOCK_ITEM));
        // The detail holds exactly one web view row.
        assertEquals(1, names(detail, IRole.TYPE.WEBVIEW).size());

        // The tree under the item's row: its children with counts, and the child's own children
        detail.mRecycleView.scrollToPosition(3);
        settle(2);
        String shown = texts(detail.getView());
        // Stats come first, then each count before its name; 植物纤维 ×3 sits under 绳子 as that child's
        // own child.
        assertTrue(shown, shown.contains("耐久 120　攻击 8|") && shown.contains("×2|木头|×3|石头|×1|绳子|×3|植物纤维"));
        // treeNode climbs from the name's text to the view holding the bottom line, so the check
        // reads that row's connector.
        assertEquals("only a node with children draws the line down to them", List.of(View.INVISIBLE, View.VISIBLE),
                List.of(treeNode(detail, "木头").findViewById(R.id.bottom).getVisibility(), treeNode(detail, "绳子").findViewById(R.id.bottom).getVisibility()));
        assertTrue(shown, shown.contains("评论 石斧: "));

        // Tapping the picture row opens PictureFragment, and the wait below holds until its
        // progress view is gone.
        click(detail, row(detail, IRole.TYPE.BIGPICTURE, "1 / 1"));
        View picture = top(PictureFragment.class).getView();
        until(() -> picture.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, picture.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void missingPictureEndsItsProgressAndKeepsItsPathWhenSavedWithoutView() throws Exception {
        // Only needed so that activity is set for top.
        startHome();
        // The one path given is an asset name that is not bundled, opened at position 0.
        FragmentNavigator.INSTANCE.start(PicturesFragment.PicturesFactory.newInstance(new ArrayList<>(List.of("no_such_picture.png")), new ArrayList<>(), 0));
        settle(5);
        PictureFragment picture = top(PictureFragment.class);
        // The progress view must end even though the picture cannot load.
        until(() -> picture.getView().findViewById(R.id.progress).getVisibility() == View.GONE);

        // Detaching destroys the fragment's view but keeps the fragment, so the save below runs
        // without a view, and the path must come from the fragment's own state under "asset".
        picture.getFragmentManager().beginTransaction().detach(picture).commitNow();
        Bundle saved = new Bundle();
        picture.onSaveInstanceState(saved);
        assertEquals("no_such_picture.png", saved.getString("asset"));
    }

    @Test
    public void recycledRowWithACoverGetsItsPictureSizeBack() throws Exception {
        GameListFragment list = openList(startHome());
        // 石斧 has a cover, so this holder starts with a sized picture.
        BaseGameItemHolder game = (BaseGameItemHolder) holder(list, row(list, IRole.TYPE.GAME_ITEM, "石斧"));
        int width = game.getMImgView().getLayoutParams().width;
        // Binding a game with no cover collapses the picture to width 0 in the same holder, as a
        // recycled row would.
        game.bind(game("{\"name\":\"无图\"}"));
        assertEquals(0, game.getMImgView().getLayoutParams().width);
        // Rebinding a row with a cover must restore the width taken from the first bind.
        game.bind(game("{\"name\":\"石斧\",\"cover\":\"wupin_shifu.png\"}"));
        assertEquals("a row with a cover gets its picture's size back", width, game.getMImgView().getLayoutParams().width);
    }

    @Test
    public void favouritesTabShowsTheFavouritesAsTheyAreNow() throws Exception {
        HomeFragment home = startHome();
        // Opens the doc from home, marks it favourite and returns, leaving the favourites tab to
        // pick it up.
        toggleFavourite(home, "初到荒岛");
        Paper.init(activity);
        // The same FavFragment instance is checked on both visits, so the second check proves that
        // it reloads when shown.
        FavFragment favourites = top(FavFragment.class);
        showTab("收藏");
        until(() -> !names(favourites, null).isEmpty());
        assertEquals(List.of("初到荒岛"), names(favourites, null));
        // The favourite is stored under the doc's address, not under its title.
        assertTrue(FavoriteMgr.INSTANCE.isFavorite("https://news.4399.com/survive/renwu/1.html"));

        showTab("主页");
        // A second toggle on the same doc removes the favourite.
        toggleFavourite(home, "初到荒岛");
        showTab("收藏");
        until(() -> !names(favourites, null).contains("初到荒岛"));
        assertFalse(names(favourites, null).contains("初到荒岛"));
    }

    @Test
    public void readersFindItemsByKeyAndFallBackFromABadCache() {
        // Once both readers exist, query finds a key in whichever reader holds it and names that
        // reader in the "reader" field.
        ReaderFactory.INSTANCE.createHandBookReader("items");
        ReaderFactory.INSTANCE.createHandBookReader("wupin");
        assertEquals("items", QueryReader.INSTANCE.query("gongzuotai").getString("reader"));
        assertEquals("wupin", QueryReader.INSTANCE.query("shifu").getString("reader"));
        // An unknown key gives an empty object, not null, while an unknown reader name gives null.
        assertTrue(QueryReader.INSTANCE.query("no_such_key").isEmpty());
        assertNull(QueryReader.INSTANCE.getReader("no_such_reader"));
        // resolveTitle returns the reader that holds the "key" value, and falls back to the given
        // title when there is no key.
        assertEquals("wupin", GameDetailFragment.Companion.resolveTitle(new JSONObject().fluentPut("key", "shifu"), "石斧"));
        assertEquals("石斧", GameDetailFragment.Companion.resolveTitle(new JSONObject(), "石斧"));

        // A corrupt cached value is dropped and the bundled asset read; a good one wins over the asset
        new StringCache("pifu").write("not gzip");
        // "not gzip" cannot be decoded, so the four items come from the asset and the cached value
        // is cleared to the empty string.
        assertEquals(4, ReaderFactory.INSTANCE.createHandBookReader("pifu").value().getJSONArray("items").size());
        assertEquals("", new StringCache("pifu").read(""));
        // The cache holds gzip-compressed Base64 JSON; this valid one-item value wins over the
        // gift asset.
        new StringCache("gift").write(GzipCodec.INSTANCE.compressToBase64("{\"items\":[{\"key\":\"g\"}]}"));
        assertEquals(1, ReaderFactory.INSTANCE.createHandBookReader("gift").value().getJSONArray("items").size());
        new StringCache("gift").delete();
        // With no asset and a corrupt cache, the reader ends with no items instead of failing.
        new StringCache("no_such_book").write("not gzip");
        assertFalse(ReaderFactory.INSTANCE.createHandBookReader("no_such_book").hasItems());
    }

    @Test
    public void listLoadEndsQuietlyWhenItsScreenIsGone() throws Exception {
        // No screen is attached to the presenter, so the load must end and report through its
        // callback alone.
        GameListPresenter presenter = new GameListPresenter();
        presenter.setMReader(ReaderFactory.INSTANCE.createHandBookReader("wupin"));
        boolean[] done = {false};
        // A Kotlin function type needs the lambda to return Unit.INSTANCE; the flag takes the
        // load's result.
        presenter.load(ok -> { done[0] = ok; return kotlin.Unit.INSTANCE; });
        until(() -> done[0]);
        assertTrue(done[0]);
    }

    private HomeFragment startHome() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 礼包 is the last block title, so home exists with every block loaded once it appears.
        until(() -> {
            HomeFragment home = find(activity.getFragmentManager().getFragments(), HomeFragment.class);
            return home != null && names(home, IRole.TYPE.TITLE).contains("礼包");
        });
        return top(HomeFragment.class);
    }

    /** Opens the handbook list through the first block's search tile, that of wupin. */
    private GameListFragment openList(HomeFragment home) throws Exception {
        // "速查" matches the search tiles, and row returns the one in the first block.
        click(home, row(home, IRole.TYPE.GAME_ITEM, "速查"));
        GameListFragment list = top(GameListFragment.class);
        // The list loads after it opens, so the helper waits for its title before returning.
        until(() -> !names(list, IRole.TYPE.TITLE).isEmpty());
        return list;
    }

    /** Opens the doc, taps its favourite button and goes back. */
    private void toggleFavourite(HomeFragment home, String doc) throws Exception {
        click(home, row(home, IRole.TYPE.GAME_DOC, doc));
        // tab_right on the detail toolbar is the favourite button; pressing back then returns to
        // home.
        top(FavAbleFragment.class).getView().findViewById(R.id.tab_right).performClick();
        activity.onBackPressed();
        settle(2);
    }

    /** Taps the home pager's tab of that title. */
    private void showTab(String title) throws Exception {
        ViewGroup tabs = top(TabHomeFragment.class).getView().findViewById(R.id.coordinatortablayout);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the title, ignoring case, and the
        // first match is clicked.
        tabs.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle(2);
    }

    /** Names of the list's rows on screen that show a share button. */
    private static List<String> sharing(RoleFragment fragment) {
        List<String> names = new ArrayList<>();
        // Only children laid out now are read, so rows scrolled off screen are not counted.
        for (int i = 0; i < fragment.mRecycleView.getChildCount(); i++) {
            View row = fragment.mRecycleView.getChildAt(i);
            View share = row.findViewById(R.id.btn_share_row);
            // Rows with no share button, such as titles and filters, are skipped by the null
            // check.
            if (share != null && share.getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
            }
        }
        return names;
    }

    private void click(RoleFragment fragment, IRole role) throws Exception {
        // Goes through the factory's onClick as a tap on the row would, always with position 0,
        // then settles.
        fragment.getMFactory().onClick(role, activity, 0);
        settle(10);
    }

    private <T extends Fragment> T top(Class<T> type) {
        // Fails with the class name when no fragment of that type is found.
        return Objects.requireNonNull(find(activity.getFragmentManager().getFragments(), type), type.getSimpleName());
    }

    private static AbsViewHolder<?> holder(RoleFragment fragment, IRole role) throws Exception {
        // Scrolling first gives the row a holder; findViewHolderForAdapterPosition returns null
        // for a position that is not laid out.
        fragment.mRecycleView.scrollToPosition(fragment.mAdapter.getMElements().indexOf(role));
        settle(2);
        return Objects.requireNonNull((AbsViewHolder<?>) fragment.mRecycleView.findViewHolderForAdapterPosition(
                fragment.mAdapter.getMElements().indexOf(role)), role.getName());
    }

    private static BaseGameInfo game(String json) {
        // Builds a row model from raw JSON so that a holder can be bound directly.
        BaseGameInfo game = new BaseGameInfo();
        game.setMJSONObject(JSONObject.parseObject(json));
        return game;
    }

    /** The tree node that shows the name. */
    private static View treeNode(RoleFragment fragment, String name) {
        ArrayList<View> found = new ArrayList<>();
        fragment.getView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Walks up from each matching text to the first ancestor that holds a bottom line
            // view; findViewById also checks the view itself.
            for (View node = view; node.getParent() instanceof View; node = (View) node.getParent()) {
                if (node.findViewById(R.id.bottom) != null) return node;
            }
        }
        throw new AssertionError("no tree node " + name);
    }

    private static JSONObject json(IRole role) {
        // Roles that are not JsonInfo give an empty object.
        return role instanceof JsonInfo ? ((JsonInfo) role).getMJSONObject() : new JSONObject();
    }

}
