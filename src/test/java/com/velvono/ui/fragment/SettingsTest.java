/*
 * Tests settings, start-up, online parameters, ads and back handling by building MainActivity
 * under Robolectric on a tall screen, so more settings rows are laid out as RecyclerView children.
 * Most tests call start, which waits up to 8000 ms for MainFragment in fl_container, and then
 * openSettings. Rows are located by the texts of the RecyclerView's children, and a row's index in
 * rowTexts is the same as its child index. Time moves forward through idle, which alternates real
 * sleeps for background threads with advancing the main looper. A media store provider is
 * registered before each test, and the process-wide exit, restart and killed-process state is
 * reset after each one.
 */
package com.velvono.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.hashratepool.fragment.ShareFragment;
import com.velvono.ScreenSupport;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.velvono.ad.SplashActivity;
import com.velvono.ad.base.AdMgr;
import com.velvono.ad.base.OnAdCallback;
import com.velvono.ad.exclude.GdtHelper;
import com.velvono.data.GlobeSetting;
import com.velvono.data.RequestCode;
import com.velvono.data.changyan.LoginAPI;
import com.velvono.data.info.AdInfo;
import com.velvono.data.Res;
import com.velvono.data.info.AdKeyInfo;
import com.velvono.data.info.ReaderFactory;
import com.velvono.ui.AbsMainActivity;
import com.velvono.ui.RebootActivity;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.game.GameListFragment;
import com.velvono.ui.fragment.navigation.FragmentNavigator;
import com.velvono.share.ShareUtils;
import com.velvono.survive.MainActivity;
import com.velvono.survive.MainFragment;
import com.velvono.survive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.MediaStoreProvider;
import me.yokeyword.fragmentation.ISupportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, start-up, online parameters, ads and back press, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SettingsTest extends ScreenSupport {

    @Before
    public void mediaStore() {
        // Registers MediaStoreProvider under the media store authority. The share test reads its
        // poster back from there.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void resetProcessState() {
        // These flags and the killed-process record belong to the process, not the activity, so
        // they are reset before the next test.
        AbsMainActivity.Companion.setClearConfigOnExit(false);
        AbsMainActivity.Companion.setClearCacheOnExit(false);
        RebootActivity.Companion.getLauncher().setRestarting(false);
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void nightModeSwitchIsStoredAndRestartsTheApp() throws Exception {
        ActivityController<MainActivity> controller = start();
        SettingFragment setting = openSettings(controller.get());
        // rowTexts joins each row's texts with "|", so the switch row reads as its label followed
        // by its current value text.
        assertTrue(rowTexts(setting).contains("夜间模式|开启"));
        assertTrue("the update log of config/log.json is listed", rowTexts(setting).contains(
                "v1.2.0 : 2018-06-01\n新增皮肤图鉴；营地可以发布组队和建筑分享"));

        // One click stores the new value, finishes the activity and starts RebootActivity.
        row(setting, "夜间模式").performClick();
        assertTrue(GlobeSetting.INSTANCE.getMNightMode().readValue());
        assertTrue(controller.get().isFinishing());
        assertEquals(RebootActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        // A restart keeps the process, unlike the exit after clearing the cache.
        assertFalse("a restart keeps the process", ShadowProcess.wasKilled(Process.myPid()));

        ActivityController<MainActivity> night = start();
        SettingFragment again = openSettings(night.get());
        assertTrue("the switch survives the restart", rowTexts(again).contains("夜间模式|关闭"));
        // colours returns the background colour first, then the name text colour. These are the
        // night values, and Res also answers colorActive with the night colour.
        assertEquals("night colours after the restart", List.of(0xFF2C2C2C, 0xFFE0E0E0), colours(row(again, "夜间模式")));
        assertEquals(0xFFE0E0E0, Res.INSTANCE.color(R.color.colorActive));

        // The switch is set back before the activity is destroyed, so the next start shows day
        // colours.
        row(again, "夜间模式").performClick();
        night.destroy();
        assertEquals("day colours again", List.of(0xFFFFFFFF, 0xFF333333), colours(row(openSettings(start().get()), "夜间模式")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareButtonSendsThePosterToTheTappedApp() throws Exception {
        // Registers one activity that can take ACTION_SEND with an image type, so the target row
        // is expected to hold exactly one app.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(wechat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        packages.addIntentFilterForActivity(wechat, send);
        MainActivity activity = start().get();
        // Opens a handbook list read from "wupin" and taps the share button of the row named 石斧.
        FragmentNavigator.INSTANCE.start(GameListFragment.Companion.newInstance(ReaderFactory.INSTANCE.createHandBookReader("wupin"), null, null));
        listRow(shown(activity, GameListFragment.class), "石斧").findViewById(R.id.btn_share_row).performClick();

        View poster = shown(activity, ShareFragment.class).getView();
        assertNotNull("the captured screen is shown", ((ImageView) poster.findViewById(R.id.img_poster)).getDrawable());
        ViewGroup targets = poster.findViewById(R.id.contain_share_apps);
        // The targets join the row once their icons are loaded
        for (int waited = 0; waited < 8000 && targets.getChildCount() == 0; waited += 100) idle(100);
        assertEquals(1, targets.getChildCount());
        targets.getChildAt(0).performClick();
        // The started intent is taken from the application's shadow, where the click records it.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(wechat, sent.getComponent());
        assertEquals("image/*", sent.getType());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image));
        // The decoded image is as wide as the poster container, so the saved image is the whole
        // poster.
        assertEquals("the poster as a JPEG in the media store", poster.findViewById(R.id.contain_poster).getWidth(), bitmap.getWidth());
    }

    @Test
    public void clearCacheDropsCachesAndOnlineParamsOnExit() throws Exception {
        // One online parameter and one deletable cache entry exist before the app starts.
        onlineParams().edit().putString("app_ad_configure", "show_splash").commit();
        GlobeSetting.INSTANCE.getBOOK_DELETE_ABLE().write("home", "cached page");
        ActivityController<MainActivity> controller = start();
        row(openSettings(controller.get()), "清除缓存").performClick();
        // Clearing empties the deletable cache at once, but online parameters are dropped only on
        // exit.
        assertTrue(GlobeSetting.INSTANCE.getBOOK_DELETE_ABLE().getAllKeys().isEmpty());
        assertEquals("online parameters stay until exit", 1, onlineParams().getAll().size());

        // Destroying the activity after a cache clear empties the online parameters and kills the
        // process.
        controller.destroy();
        assertTrue(onlineParams().getAll().isEmpty());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void firstBootWaitsLongerAndExitCountsTheBoot() throws Exception {
        // Each test starts with a boot count of 0.
        assertEquals(0, GlobeSetting.INSTANCE.getBootCount());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // On first boot, MainFragment is still missing after 500 ms but present within 8000 ms.
        assertNull("first boot waits 1000 ms", waitForMain(controller.get(), 500));
        assertNotNull(waitForMain(controller.get(), 8000));
        View splash = controller.get().findViewById(R.id.fl_splash);
        assertEquals("no splash ad: the splash is taken away", View.GONE, splash.getVisibility());
        // Recreating the activity neither counts a boot nor kills the process. Only the destroy
        // below raises the count to 1.
        controller.recreate();
        assertEquals("a recreation is no exit", 0, GlobeSetting.INSTANCE.getBootCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        controller.destroy();
        assertEquals(1, GlobeSetting.INSTANCE.getBootCount());
    }

    @Test
    public void nativeAdRequestsReportFailureAfterEveryNetwork() throws Exception {
        // With a config that has no splash, SplashActivity is already finishing after setup. The
        // parameters are cleared before MainActivity starts.
        onlineParams().edit().putString("app_ad_configure", "show_my_apps").commit();
        assertTrue("no splash in the config: the splash screen closes", Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        onlineParams().edit().clear().commit();
        MainActivity activity = start().get();
        // The static loading flag on RoleFragment must be false once the main screen has loaded.
        assertFalse("the app's first request was answered", RoleFragment.Companion.getLoading());

        AdKeyInfo key = new AdKeyInfo();
        key.setName("gdt");
        key.setId("1");
        key.setPriority(1);
        // The same key is listed twice, so two networks are tried. The callback must still report
        // failure only once, after both have failed.
        AdMgr.INSTANCE.init(new ArrayList<>(List.of(key, key)));
        int[] fails = {0};
        AdMgr.INSTANCE.getNativeAds(activity, new OnAdCallback() {
            @Override public void OnSucceed() { throw new AssertionError("no ad is filled"); }

            @Override public void Onfail(String adname, String msg) { fails[0]++; }
        }, null);
        idle(300);
        assertEquals("both networks tried, one failure reported", 1, fails[0]);

        AdInfo ad = new AdInfo();
        // A dynamic proxy for NativeMediaADData. getImgUrl returns "ad.png", other String methods
        // return "", int methods 0, boolean methods false, and any other method, including one
        // that returns a list, returns null.
        ad.mADView = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NativeMediaADData.class}, (proxy, method, args) ->
                method.getName().equals("getImgUrl") ? "ad.png" : method.getReturnType() == String.class ? "" : method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : null);
        GdtHelper.INSTANCE.bindView(new View(activity), ad);
        // When the image list is null, bindView fills imgs with the single image URL.
        assertEquals("an ad without an image list shows its one image", List.of("ad.png"), ad.getImgs());
    }

    @Test
    public void accountRefusesAContactWithABarAndTakesAnAvatarUploadedAfterLeaving() throws Exception {
        MainActivity activity = start().get();
        SettingFragment setting = openSettings(activity);
        View page = setting.getView();
        ((EditText) page.findViewById(R.id.edit_name)).setText("阿木");
        ((EditText) page.findViewById(R.id.edit_contact)).setText("qq|123");
        // Submitting a contact that contains "|" is refused, so the user name stays unchanged.
        page.findViewById(R.id.btn_done).performClick();
        idle(300);
        assertNotEquals("a contact with | is not sent", "阿木", LoginAPI.INSTANCE.getUserName());

        ((EditText) page.findViewById(R.id.edit_contact)).setText("qq 123");
        page.findViewById(R.id.btn_done).performClick();
        idle(300);
        assertEquals("阿木", LoginAPI.INSTANCE.getUserName());

        // Back removes the settings screen, which leaves the fragment without a view. The avatar
        // result delivered afterwards must still be stored.
        activity.onBackPressed();
        idle(300);
        assertNull(setting.getView());
        File picture = File.createTempFile("avatar", ".png");
        // The picked paths arrive as a string list under the key "result".
        setting.onActivityResult(RequestCode.INSTANCE.getPICK_AVATAR(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(List.of(picture.getPath()))));
        idle(300);
        assertTrue(LoginAPI.INSTANCE.getUserAvatar(), LoginAPI.INSTANCE.getUserAvatar().endsWith(picture.getName()));
        // The contact from the accepted submit is still kept.
        assertEquals("qq 123", LoginAPI.INSTANCE.getContact());
    }

    @Test
    public void onlineParamsSetVipAndSafeMode() throws Exception {
        // The version string is what the parameters below must name to turn on VIP and safe mode.
        String version = ShareUtils.INSTANCE.getVersion();
        assertFalse(AdMgr.INSTANCE.isVip());
        assertFalse(AdMgr.INSTANCE.isSafeMode());

        // "show_splash " followed by the version makes the user VIP, and app_safe_mode equal to
        // the version turns on safe mode. Both take effect before any activity starts.
        onlineParams().edit().putString("app_ad_configure", "show_splash " + version)
                .putString("app_safe_mode", version).commit();
        assertTrue(AdMgr.INSTANCE.isVip());
        assertTrue(AdMgr.INSTANCE.isSafeMode());
        // safe mode without a reader key still reaches the main screen
        List<String> rows = rowTexts(openSettings(start().get()));
        // The update row shows the version followed by ".v".
        assertTrue(rows.toString(), rows.contains("检查更新|当前版本:" + version + ".v"));
        assertFalse("VIP users have no account block", rows.contains("账号"));
    }

    @Test
    public void backOnMainScreenExitsOnSecondPress() throws Exception {
        MainActivity activity = start().get();
        openSettings(activity);
        // The first back press closes settings with no toast. The second shows the exit toast
        // without finishing, and the third finishes the activity.
        activity.onBackPressed();
        idle(100);
        assertNull("back first closes the settings screen", activity.findFragment(MainSettingFragment.class));
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // config readers sleep 3 s on the same background pool, so loading may wait behind them
        assertNotNull("the main screen is loaded", waitForMain(controller.get(), 8000));
        return controller;
    }

    private static MainFragment waitForMain(Activity activity, long millis) throws Exception {
        // Checks every 100 ms until millis has passed. It returns null when fl_container never
        // holds a MainFragment, so callers can assert that it is absent, as with the 500 ms
        // first-boot check.
        for (long waited = 0; waited < millis; waited += 100) {
            idle(100);
            Fragment main = activity.getFragmentManager().findFragmentById(R.id.fl_container);
            if (main instanceof MainFragment) return (MainFragment) main;
        }
        return null;
    }

    /** Opens the settings screen as the comment tab does, and returns its settings page. */
    private static SettingFragment openSettings(MainActivity activity) throws Exception {
        // Starts the screen through FragmentNavigator, then gives it 300 ms before looking up its
        // child pages.
        FragmentNavigator.INSTANCE.start(MainSettingFragment.Companion.newInstance(false));
        idle(300);
        MainSettingFragment screen = activity.findFragment(MainSettingFragment.class);
        // Returns the first SettingFragment among the screen's child fragments, or fails.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page instanceof SettingFragment) return (SettingFragment) page;
        }
        throw new AssertionError("no settings page");
    }

    /** The list's row of that name, once the list has loaded it. */
    private static View listRow(RoleFragment list, String name) throws Exception {
        // Waits up to 8000 ms. Only rows laid out as children are searched, and the name text must
        // match exactly.
        for (int waited = 0; waited < 8000; waited += 100) {
            for (int i = 0; i < list.getMRecycleView().getChildCount(); i++) {
                View row = list.getMRecycleView().getChildAt(i);
                TextView text = row.findViewById(R.id.name);
                if (text != null && text.getText().toString().equals(name)) return row;
            }
            idle(100);
        }
        throw new AssertionError("no row " + name + " in " + texts(list.getMRecycleView()));
    }

    /** A settings row's background and text colours. */
    private static List<Integer> colours(View row) {
        // The row's background must be a ColorDrawable, otherwise the cast throws.
        return List.of(((ColorDrawable) row.getBackground()).getColor(), ((TextView) row.findViewById(R.id.name)).getCurrentTextColor());
    }

    private static View row(SettingFragment setting, String prefix) {
        List<String> rows = rowTexts(setting);
        // Returns the first row whose joined text starts with the prefix. The index into rows is
        // also the child index.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(prefix)) return setting.getMRecycleView().getChildAt(i);
        throw new AssertionError("no row " + prefix + " in " + rows);
    }

    private static List<String> rowTexts(SettingFragment setting) {
        ViewGroup list = setting.getMRecycleView();
        List<String> rows = new ArrayList<>();
        // One entry per child, in child order, with each child's texts joined by "|".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    /** The fragment of that type once its view is made. */
    private static <T extends Fragment & ISupportFragment> T shown(MainActivity activity, Class<T> type) throws Exception {
        // Waits until the fragment exists and its view has been made, for up to 8000 ms.
        for (int waited = 0; waited < 8000; waited += 100) {
            T found = activity.findFragment(type);
            if (found != null && found.getView() != null) return found;
            idle(100);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Real time for the start-up thread, looper time for posts and frames. */
    private static void idle(long millis) throws InterruptedException {
        // Moves in 50 ms steps. idle(300) makes six sleeps and six looper advances, and a value
        // that is not a multiple of 50 rounds up: idle(120) runs three steps, 150 ms.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
