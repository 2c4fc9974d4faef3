/*
 * Opens MainSettingFragment through FragmentNavigator and taps an app row on its SettingFragment
 * to reach AppDownloadFragment. It then checks what that page shows and what its copy and download
 * buttons do. Results are read from Robolectric's shadowed system services: the clipboard,
 * DownloadManager requests and started activity intents. @Before turns on the show_my_apps online
 * parameter, without which the settings page lists no app rows, and @After reloads the app config
 * from assets. The last test inserts rows at the head of the config's mandi_apps array to cover a
 * market page with no APK and a row that links to a plain web page.
 */
package com.velvono.ui.fragment.share;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.velvono.ScreenSupport;
import com.velvono.data.GlobeSetting;
import com.velvono.data.info.base.IRole;
import com.velvono.share.AppSettings;
import com.velvono.survive.MainActivity;
import com.velvono.ui.base.RoleFragment;
import com.velvono.ui.fragment.MainSettingFragment;
import com.velvono.ui.fragment.SettingFragment;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The download page of the developer's other apps, opened from their row on the settings page, on the site stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class DownloadTest extends ScreenSupport {
    private static final String FISH_PAGE = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvono.fish";
    /**
     * Read at the start of each test; the expected image and APK URLs are built from it.
     */
    private String site;
    /**
     * Built by the first openSettings call of a test and reused by every later call in that test.
     */
    private Activity activity;

    @Before
    public void showMyApps() {
        site = AppSettings.INSTANCE.getBaseAddress();
        onlineParams().edit().putString("app_ad_configure", "show_my_apps").commit();
    }

    @After
    public void restoreApps() {
        // A test that replaces the app config would otherwise leave its extra rows in place for
        // the next one.
        GlobeSetting.INSTANCE.getCONFIGU_APP().forceSetValue(GlobeSetting.INSTANCE.readAssets("config/app.json"));
    }

    @Test
    public void marketPageIsShownAsTheDownloadPage() throws Exception {
        AppDownloadFragment page = openApp("钓鱼攻略");
        assertEquals(List.of("钓鱼攻略"), names(page, IRole.TYPE.GAME_ITEM));
        // Picture covers in adapter order, both served from the base address.
        assertEquals(List.of(site + "/img/app_fish.png", site + "/img/video_shoulie.png"), rows(page, IRole.TYPE.BIGPICTURE)
                .stream().map(IRole::getCover).collect(Collectors.toList()));
        String shown = texts(page.getView());
        // The page's texts include the name, both buttons, the change notes, the description, the
        // update line and the 1 / 2 page count.
        assertTrue(shown, shown.contains("钓鱼攻略|复制下载链接|下载|新功能\n:新增深海鱼种\n修复收藏\n\n简介\n同一作者的钓鱼游戏图鉴\n更新时间: 2026-11-20|1 / 2"));
    }

    @Test
    public void copyLinkPutsTheApkUrlOnTheClipboardAndLeaves() throws Exception {
        AppDownloadFragment page = openApp("钓鱼攻略");
        click(page, IRole.TYPE.FILTER, "复制下载链接");
        // Copying puts the APK URL under the base address on the clipboard and closes the download
        // page.
        assertEquals(site + "/apk/com.velvono.fish.apk", clipboard());
        assertNull(find(AppDownloadFragment.class));
    }

    @Test
    public void downloadEnqueuesTheApkAndInstallsItWhenDone() throws Exception {
        AppDownloadFragment page = openApp("钓鱼攻略");
        click(page, IRole.TYPE.FILTER, "下载");
        // Download closes the page as well, before the request is checked.
        assertNull(find(AppDownloadFragment.class));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // There is exactly one request: the APK URL, the app name as its title, and the name plus
        // .apk in the public Downloads directory as its destination.
        assertEquals(Uri.parse(site + "/apk/com.velvono.fish.apk"), request.getUri());
        assertEquals("钓鱼攻略", request.getTitle().toString());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "钓鱼攻略.apk");
        assertEquals(Uri.fromFile(apk), request.getDestination());

        // A completion broadcast for id 1 must start nothing. The id 0 broadcast below matches the
        // enqueued request and must start the install: ACTION_VIEW on the saved file with the
        // package-archive MIME type.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        settle(1);
        assertNull("another download's end is not ours", shadowOf(activity).getNextStartedActivity());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        settle(1);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pageWithoutApkLinkOrRowWithoutMarketPageOpenTheBrowserAndRowsNeedTheFlag() throws Exception {
        String unknown = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvono.none";
        String home = "https://www.velvono.com/fish.html";
        // Two rows go in at the head of mandi_apps: a market page whose package yields no name,
        // and a plain web page. The bracket is escaped because replaceFirst takes a regular
        // expression.
        String config = GlobeSetting.INSTANCE.readAssets("config/app.json").replaceFirst("\"mandi_apps\": \\[",
                "\"mandi_apps\": [{\"name\": \"未上架\", \"url\": \"" + unknown + "\"}, {\"name\": \"官网\", \"url\": \"" + home + "\"},");
        // the online parameter keeps the rows when the app's first config read comes back late
        onlineParams().edit().putString("app", config).commit();
        // Also set directly on the setting, so this test's settings page lists the inserted rows.
        GlobeSetting.INSTANCE.getCONFIGU_APP().forceSetValue(config);

        AppDownloadFragment page = openApp("未上架");
        // The unknown package gives a single item with an empty name and no picture rows.
        assertEquals("the stand-in does not know the package", List.of(""), names(page, IRole.TYPE.GAME_ITEM));
        assertTrue(rows(page, IRole.TYPE.BIGPICTURE).isEmpty());
        click(page, IRole.TYPE.FILTER, "复制下载链接");
        // With no APK link, the copy button falls back to the market page URL itself.
        assertEquals(unknown, clipboard());

        click(openApp("未上架"), IRole.TYPE.FILTER, "下载");
        // Download enqueues nothing; it opens the market page in the browser and closes the page.
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(unknown, browse.getDataString());
        assertNull(find(AppDownloadFragment.class));

        SettingFragment settings = openSettings();
        // A row whose URL is not a market page skips the download page and opens the browser at
        // once, with FLAG_ACTIVITY_NEW_TASK set.
        row(settings, "官网").performClick();
        settle(3);
        assertNull(find(AppDownloadFragment.class));
        browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(home, browse.getDataString());
        assertTrue((browse.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Removing the parameter before the next openSettings hides the app rows, so the inserted
        // web page row is gone.
        onlineParams().edit().remove("app_ad_configure").commit();
        assertFalse("without show_my_apps no app rows", texts(openSettings().getMRecycleView()).contains("官网"));
    }

    /** Opens the settings page as the camp tab's button does, then the app's row on it. */
    private AppDownloadFragment openApp(String name) throws Exception {
        SettingFragment settings = openSettings();
        row(settings, name).performClick();
        // Ready once the download page is attached and has its FILTER button rows.
        until(() -> find(AppDownloadFragment.class) != null && !names(find(AppDownloadFragment.class), IRole.TYPE.FILTER).isEmpty());
        return find(AppDownloadFragment.class);
    }

    private SettingFragment openSettings() throws Exception {
        // The activity is built only on the first call of a test; later calls reuse it and push a
        // new settings screen.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            until(() -> find(com.velvono.survive.MainFragment.class) != null);
        }
        MainSettingFragment screen = MainSettingFragment.Companion.newInstance(false);
        FragmentNavigator.INSTANCE.start(screen);
        // The SettingFragment is a child of the screen, so the check waits both for it to exist
        // and for its recycler to have laid-out rows.
        until(() -> settings(screen) != null && settings(screen).getMRecycleView().getChildCount() > 0);
        return settings(screen);
    }

    private static SettingFragment settings(MainSettingFragment screen) {
        // Returns null until the screen is added, which lets the polling in openSettings call it
        // before that happens.
        return screen.isAdded() ? find(screen.getChildFragmentManager().getFragments(), SettingFragment.class) : null;
    }

    private void click(RoleFragment page, IRole.TYPE type, String name) throws Exception {
        List<IRole> all = page.mAdapter.getMElements();
        // Adapter index i is used as the recycler's child index. That holds only while every row
        // from the first one is laid out, and the h3000dp qualifier gives the screen the height
        // for this.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getType() == type && name.equals(all.get(i).getName())) {
                page.getMRecycleView().getChildAt(i).performClick();
                settle(3);
                return;
            }
        }
        throw new AssertionError("no " + type + " row " + name);
    }

    private static View row(SettingFragment settings, String name) {
        ViewGroup list = settings.getMRecycleView();
        // Matches on a prefix of the row's texts and takes the first row that starts with the
        // name; the error lists every text so a failure shows what was there.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).startsWith(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(activity.getFragmentManager().getFragments(), type);
    }

    private static List<IRole> rows(RoleFragment page, IRole.TYPE type) {
        return page.mAdapter.getMElements().stream().filter(r -> r.getType() == type).collect(Collectors.toList());
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; with nothing copied, getPrimaryClip returns
        // null and this line throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

}
