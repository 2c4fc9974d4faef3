/*
 * Finds the app stores installed on the device that can show this app's store page, ranks them,
 * and opens the page in a chosen one. listMarketApps builds a store details intent for the app's
 * own package, asks the package manager which activities handle it, drops the stores ranked 1 and
 * sorts the rest with RateComparator. openInMarket sends the same intent straight to one chosen
 * ResolveInfo. The nested parser fetches a store web page and turns fields cut out of its text
 * into the share JSON.
 */
package com.velvono.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.velvono.MandiApp;
import com.velvono.ui.fragment.share.SharePresenter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MarketHelper extends ShareHelper {
    /**
     * Its constructor is private, so this field is the only instance.
     */
    public static final MarketPageParser pageParser = new MarketPageParser();

    public final void openInMarket(Context ctx, ResolveInfo info) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        Intrinsics.checkParameterIsNotNull(info, "info");
        // Uses the same details URI as listMarketApps, so the chosen store opens this app's own
        // entry.
        Uri locatorUri = Uri.parse("market://details?id=" + MandiApp.CTX.getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", locatorUri);
        // Setting the component pins the intent to the chosen store, so no chooser is shown.
        // NEW_TASK lets a context that is not an activity start it.
        marketIntent.setPackage(info.activityInfo.packageName);
        marketIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setAction(Intent.ACTION_VIEW);
        ctx.startActivity(marketIntent);
    }

    public final ArrayList<MarketEntry> listMarketApps() {
        ArrayList<MarketEntry> marketApps = new ArrayList<>();
        Context ctx = MandiApp.CTX;
        // Known store packages get fixed ranks. A rank of 1 marks a store to leave out, and any
        // package not in the map gets rank 2 below.
        HashMap<String, Integer> rateMap = MapsKt.hashMapOf(new Pair<>("com.tencent.android.qqdownloader", 100), new Pair<>("com.oppo.market", 99), new Pair<>("com.bbk.appstore", 98), new Pair<>("com.huawei.appmarket", 97), new Pair<>("com.baidu.appsearch", 96), new Pair<>("com.qihoo.appstore", 95), new Pair<>("com.android.vending", 94), new Pair<>("com.huawei.gamebox", 1), new Pair<>("com.taptap", 1));
        Uri locatorUri = Uri.parse("market://details?id=" + MandiApp.CTX.getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", locatorUri);
        // MATCH_DEFAULT_ONLY keeps only the activities that accept the default category, which
        // implicit startActivity calls need.
        List<ResolveInfo> apps = ctx.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (apps.isEmpty()) {
            return marketApps;
        }
        for (ResolveInfo appInfo : apps) {
            Integer rate = rateMap.get(appInfo.activityInfo.packageName);
            if (rate == null) {
                rate = 2;
            }
            // An entry ranked 1 is skipped, while an unlisted store is kept with rank 2.
            if (rate != null && rate.intValue() == 1) {
            } else {
                MarketEntry appEntry = new MarketEntry();
                appEntry.setRate(rate.intValue());
                appEntry.setInfo(appInfo);
                marketApps.add(appEntry);
            }
        }
        // RateComparator sorts in ascending order, so an unlisted store ranked 2 comes before the
        // listed ones, and a store ranked 94 comes before one ranked 100.
        java.util.Collections.sort(marketApps, new RateComparator());
        return marketApps;
    }

    public static final class MarketEntry {
        private int rate;
        private ResolveInfo info;

        public final void setRate(int i) {
            this.rate = i;
        }

        public final void setInfo(ResolveInfo resolveInfo) {
            this.info = resolveInfo;
        }

        public final int getRate() {
            return this.rate;
        }

        public final ResolveInfo getInfo() {
            return this.info;
        }
    }

    public static final class MarketPageParser {
        private MarketPageParser() {
        }

        /**
         * Loads the page HTML and takes each field as the text between its quoted key and the next
         * double quote, using an empty string where a field is missing. The page is searched as
         * plain text and is never parsed as JSON.
         */
        public final JSONObject buildShareJson(String marketPageUrl, String cover) {
            Intrinsics.checkParameterIsNotNull(marketPageUrl, "marketPageUrl");
            Intrinsics.checkParameterIsNotNull(cover, "cover");
            String html = AppSettings.INSTANCE.loadPage(marketPageUrl, false);
            String rawApkUrl = TextHelper.instance.substringBetween(html, "\"apkUrl\":\"", "\"", false);
            String apkUrl = rawApkUrl == null ? "" : rawApkUrl;
            String rawAppName = TextHelper.instance.substringBetween(html, "\"appName\":\"", "\"", false);
            String appName = rawAppName == null ? "" : rawAppName;
            String rawDesc = TextHelper.instance.substringBetween(html, "\"description\":\"", "\"", false);
            String desc = rawDesc == null ? "" : rawDesc;
            String rawNewFeature = TextHelper.instance.substringBetween(html, "\"newFeature\":\"", "\"", false);
            String newFeature = rawNewFeature == null ? "" : rawNewFeature;
            String publishTime = TextHelper.instance.substringBetween(html, "\"publishTime\":\"", "\"", false);
            // Builds rich text in three parts: the new-feature section, then the description, then
            // the update time. Literal backslash-r-backslash-n pairs in the scraped text become
            // line breaks.
            String content = new StringBuilder().append("<bold>新功能</bold><br>:").append(newFeature).append("<br><br><bold>简介</bold><br>").append(desc).append("<br>更新时间: ").append(publishTime != null ? publishTime : "").toString().replace("\\r\\n", "<br>");
            // Takes the snapshot list as the raw text inside its square brackets, then wraps it in
            // brackets again so it parses as a JSON array. For example, "a","b" becomes ["a","b"].
            String rawSnapshots = TextHelper.instance.substringBetween(html, "snapshotsUrl\":[", "]", false);
            String snapshotUrl = rawSnapshots == null ? "" : rawSnapshots;
            return SharePresenter.Companion.buildShareJson(appName, apkUrl, content, "下载", JsonUtil.INSTANCE.parseArrayOrEmpty("[" + snapshotUrl + "]"), marketPageUrl, cover);
        }
    }
}
