/*
 * Starts MainActivity under Robolectric with a tall screen and checks the bottom navigation, the
 * boot tile's download choice and the update dialog at start. The waits are hand-written loops
 * that sleep 100 ms and idle the main looper, bounded at 50 and 300 rounds, since the main
 * fragment and the home rows appear after a delay. The update prompt is driven by writing the
 * newest version into the online config preferences before the activity starts.
 */
package com.velvono.survive;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.velvono.ScreenSupport;
import com.velvono.survive.fragment.tab_home.TabHomeFragment;
import com.velvono.survive.fragment.tab_news.TabNewsFragment;
import com.velvono.ui.fragment.tab_topic.TabTopicFragment;
import com.velvono.ui.view.XRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds its own activity, so no state is shared between tests apart from the stored
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp") // the home tiles under the banner are laid out
public class MainActivityTest extends ScreenSupport {

    @Test
    public void startsOnHomeTabAndSwitchesTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment main = null;
        // Up to 50 rounds of 100 ms, about 5 seconds.
        for (int i = 0; i < 50 && main == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            main = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.fl_container);
        }
        assertNotNull("MainFragment is loaded after the start delay", main);

        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        assertEquals(3, bar.getChildCount());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(texts(bar.getChildAt(i)));
        }
        // The labels are in bar order: left, middle, right.
        assertEquals(List.of("攻略", "主页", "营地"), labels);
        // The home tab is shown at start.
        Fragment home = shown(main, TabHomeFragment.class);

        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, TabNewsFragment.class);
        // Switching tabs hides the home fragment instead of removing it.
        assertTrue(home.isHidden());

        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, TabTopicFragment.class);

        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back shows the very instance shown at start.
        assertSame("the home tab's fragment is reused", home, shown(main, TabHomeFragment.class));
    }

    @Test
    public void bootTileWithoutTheGameOpensItsDownloadPageInABrowser() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No game is installed under Robolectric, so the tile offers a choice of download pages.
        View tile = homeTile(activity, "启动游戏");
        tile.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("下载渠道版", dialog.getListView().getAdapter().getItem(1).toString());
        dialog.getListView().performItemClick(null, 1, 0);

        // Picking that entry starts a browser view of the channel download page.
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://www.velvono.com/island/channel.html", browse.getDataString());
    }

    @Test
    public void updateCheckAtStartOffersOnlyANewerVersion() throws Exception {
        // An online 1.2.0 raises no dialog, while 1.3.0 does, so only a version above the
        // installed one is offered.
        newestOnline("1.2.0");
        homeTile(Robolectric.buildActivity(MainActivity.class).setup().get(), "启动游戏");
        assertNull(ShadowAlertDialog.getLatestDialog());

        newestOnline("1.3.0");
        homeTile(Robolectric.buildActivity(MainActivity.class).setup().get(), "启动游戏");
        assertEquals("生存攻略v1.3.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Compared part by part as numbers, 10 is above 3; compared as text, "1.10.0" would sort
        // before "1.3.0".
        newestOnline("1.10.0");
        homeTile(Robolectric.buildActivity(MainActivity.class).setup().get(), "启动游戏");
        assertEquals("versions compare as numbers", "生存攻略v1.10.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static void newestOnline(String version) {
        Context app = RuntimeEnvironment.getApplication();
        // Stored as JSON with the version and the dialog's content under the online config's
        // update_info_newest key, before the activity starts.
        app.getSharedPreferences("onlineconfig_agent_online_setting_" + app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("update_info_newest", "{\"version\":\"" + version + "\",\"content\":\"新版本\"}").commit();
    }

    /** The home list's row that shows the text, once the home list has loaded it. */
    private static View homeTile(MainActivity activity, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Up to 300 rounds of 100 ms, about 30 seconds.
        for (int i = 0; i < 300 && found.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        View row = found.get(0);
        while (!(row.getParent() instanceof XRecycleView)) row = (View) row.getParent();
        return row;
    }

    /** The one child fragment of the class, checked to be shown with its view. */
    private static Fragment shown(MainFragment main, Class<?> type) {
        Fragment found = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Fails on a second match, so exactly one fragment of the type is allowed.
                assertEquals("one " + type.getSimpleName(), null, found);
                found = f;
            }
        }
        assertNotNull(type.getSimpleName() + " is added", found);
        // Shown means not hidden and with its view created.
        assertTrue(type.getSimpleName() + " is shown", !found.isHidden() && found.getView() != null);
        return found;
    }

}
