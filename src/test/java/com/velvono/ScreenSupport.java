/*
 * Abstract base for Robolectric screen tests. Before each test it starts SiteServer and stores the
 * returned address as the app's base address, and after each test it overwrites that address.
 * Subclasses rely on its polling helpers: until repeatedly runs settle, which sleeps and then
 * drains the main looper, so background work gets time and its posted results get delivered. The
 * lookup helpers walk the fragment tree recursively through each fragment's child manager, and
 * each one has its own rule for which match wins. pullDown sends a synthetic touch gesture to a
 * list's refresh view.
 */
package com.velvono;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvono.data.info.JsonInfo;
import com.velvono.data.info.base.IRole;
import com.velvono.share.AppSettings;
import com.velvono.ui.FavAbleFragment;
import com.velvono.ui.base.RoleFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import site.SiteServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests that start screens share: the site stand-in for each test, waits on the main looper, rows and views read back. */
public abstract class ScreenSupport {

    @Before
    public void site() throws Exception {
        // SiteServer.start() returns the address, which is set before the test body runs, so every
        // screen a test starts is built after the address is in place.
        AppSettings.INSTANCE.setBaseAddress(SiteServer.start());
    }

    @After
    public void noSite() {
        // Runs after each test, replacing the address that site() set.
        AppSettings.INSTANCE.setBaseAddress("");
    }

    /**
     * Checks done before every pass, so an already true condition costs no sleep. There are at
     * most 300 passes of settle(1), which is about 30 seconds of sleeping. The final assert makes
     * a wait that never finishes fail as "timed out" instead of letting the test continue on stale
     * state.
     */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) settle(1);
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void settle(int tenths) throws InterruptedException {
        // Each tenth is a 100 ms sleep followed by one idle of the main looper. Zero or a negative
        // count does nothing.
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The last fragment of a type, its own children searched first. */
    protected static <T> T find(List<Fragment> fragments, Class<T> type) {
        T found = null;
        for (Fragment f : fragments) {
            // A fragment that is itself of the type is taken and its children are not searched.
            // Otherwise the result of searching its children is used.
            T inner = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager().getFragments(), type);
            // Later matches overwrite earlier ones. For [A of the type, B holding child C of the
            // type] the result is C. The result is null when nothing matches.
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** The texts under a view, joined with "|". */
    protected static String texts(View view) {
        // An empty TextView gives "" and is then dropped by its parent. This version ignores
        // visibility. A group holding texts "a", "" and "b" gives "a|b".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = texts(((ViewGroup) view).getChildAt(i));
            if (!inner.isEmpty()) texts.add(inner);
        }
        return String.join("|", texts);
    }

    protected static SharedPreferences onlineParams() {
        Context app = RuntimeEnvironment.getApplication();
        // The preference file name is the fixed prefix followed by the package name, opened in
        // private mode.
        return app.getSharedPreferences("onlineconfig_agent_online_setting_" + app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** A row's name as shown: its own, or the one its holder takes from the JSON. */
    protected static String name(IRole role) {
        // The JSON "name" is used only when the row is a JsonInfo and its own name is empty.
        return role.getName().isEmpty() && role instanceof JsonInfo
                ? String.valueOf(((JsonInfo) role).getMJSONObject().getString("name")) : role.getName();
    }

    /** Names of the rows of a type, or of all rows for null. */
    protected static List<String> names(RoleFragment fragment, IRole.TYPE type) {
        // Keeps the adapter's order. A non-null type keeps only rows whose type is identical to
        // it.
        return fragment.mAdapter.getMElements().stream().filter(r -> type == null || r.getType() == type)
                .map(ScreenSupport::name).collect(Collectors.toList());
    }

    protected static IRole row(RoleFragment fragment, IRole.TYPE type, String name) {
        // A missing row fails the test with an AssertionError that names the type and the name
        // being looked for.
        return fragment.mAdapter.getMElements().stream().filter(r -> r.getType() == type && name.equals(name(r)))
                .findFirst().orElseThrow(() -> new AssertionError("no " + type + " row " + name));
    }

    /** The last started page. */
    protected static FavAbleFragment top(Activity activity) {
        List<FavAbleFragment> all = new ArrayList<>();
        // Collects depth-first, each parent before its children, so the last entry is the most
        // deeply nested page under the last top-level fragment.
        collect(activity.getFragmentManager().getFragments(), all);
        // Returns null when no FavAbleFragment is found.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static void collect(List<Fragment> fragments, List<FavAbleFragment> out) {
        for (Fragment f : fragments) {
            if (f instanceof FavAbleFragment) out.add((FavAbleFragment) f);
            // Children are searched whether or not the parent matched.
            collect(f.getChildFragmentManager().getFragments(), out);
        }
    }

    /** The first list of a type that shows a row of the name. */
    protected static RoleFragment listWith(List<Fragment> fragments, Class<? extends RoleFragment> type, String name) {
        for (Fragment f : fragments) {
            // A fragment whose adapter is still null is skipped, but its children are still
            // searched. This compares getName directly rather than using name(), so a row named
            // only in its JSON does not match.
            if (type.isInstance(f) && ((RoleFragment) f).mAdapter != null
                    && ((RoleFragment) f).mAdapter.getMElements().stream().anyMatch(r -> name.equals(r.getName()))) {
                return (RoleFragment) f;
            }
            // Depth-first: a parent is checked before its children, and an earlier sibling's
            // subtree is checked before a later sibling.
            RoleFragment inner = listWith(f.getChildFragmentManager().getFragments(), type, name);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Drags the list's refresh view down and lets go. */
    protected static void pullDown(RoleFragment page) throws Exception {
        View refresh = page.mRefreshView;
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // Each entry is an action code and a y position: press at 10, move to 60, then 400, then
        // release at 400. This is a 390 px downward drag along the horizontal middle of the view.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (float[] move : moves) {
            // Every event shares the same down and event time t. The action is cast back to int
            // because the table is float[][].
            MotionEvent event = MotionEvent.obtain(t, t, (int) move[0], x, move[1], 0);
            refresh.dispatchTouchEvent(event);
            event.recycle();
        }
        // Two settle passes give the refresh view time to react to the release.
        settle(2);
    }
}
