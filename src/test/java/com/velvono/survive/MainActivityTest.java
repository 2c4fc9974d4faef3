package com.velvono.survive;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.velvono.share.AppSettings;
import com.velvono.survive.fragment.tab_home.TabHomeFragment;
import com.velvono.survive.fragment.tab_news.TabNewsFragment;
import com.velvono.ui.fragment.tab_topic.TabTopicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import site.SiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void site() throws Exception {
        AppSettings.INSTANCE.setBaseAddress(SiteServer.start());
    }

    @After
    public void noSite() {
        AppSettings.INSTANCE.setBaseAddress("");
    }

    @Test
    public void startsOnHomeTabAndSwitchesTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment main = null;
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
        assertEquals(List.of("攻略", "主页", "营地"), labels);
        Fragment home = shown(main, TabHomeFragment.class);

        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, TabNewsFragment.class);
        assertTrue(home.isHidden());

        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, TabTopicFragment.class);

        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("the home tab's fragment is reused", home, shown(main, TabHomeFragment.class));
    }

    /** The one child fragment of the class, checked to be shown with its view. */
    private static Fragment shown(MainFragment main, Class<?> type) {
        Fragment found = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertEquals("one " + type.getSimpleName(), null, found);
                found = f;
            }
        }
        assertNotNull(type.getSimpleName() + " is added", found);
        assertTrue(type.getSimpleName() + " is shown", !found.isHidden() && found.getView() != null);
        return found;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
