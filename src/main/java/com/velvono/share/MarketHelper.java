package com.velvono.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import b.g_2;
import b.i_2;

import com.alibaba.fastjson.JSONObject;
import com.velvono.MandiApp;
import com.velvono.ui.fragment.share.SharePresenter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers for sending the user to an app market listing of this app, and for turning a market page
 * into share JSON.
 */
@g_2
public final class MarketHelper extends ShareHelper {
    public static final MarketPageParser pageParser = new MarketPageParser(null);

    public final void openInMarket(Context ctx, ResolveInfo info) {
        b.e.b.j.e(ctx, "ctx");
        b.e.b.j.e(info, "info");
        // The listing is always for this app's own package, whatever market ResolveInfo is passed
        // in.
        Uri locatorUri = Uri.parse("market://details?id=" + MandiApp.CTX.getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", locatorUri);
        marketIntent.setPackage(info.activityInfo.packageName);
        // Pins the intent to the one chosen market activity, so no chooser appears.
        marketIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // NEW_TASK is needed when ctx is not an Activity, such as the application context.
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setAction(Intent.ACTION_VIEW);
        ctx.startActivity(marketIntent);
    }

    public final ArrayList<MarketEntry> listMarketApps() {
        ArrayList<MarketEntry> marketApps = new ArrayList<>();
        Context ctx = MandiApp.CTX;
        // Priority per known market package. A rate of 1 marks a market to hide, and any unknown
        // market gets 2.
        HashMap<String, Integer> rateMap = b.a.w.a(new i_2("com.tencent.android.qqdownloader", Integer.valueOf(100)), new i_2("com.oppo.market", 99), new i_2("com.bbk.appstore", 98), new i_2("com.huawei.appmarket", 97), new i_2("com.baidu.appsearch", 96), new i_2("com.qihoo.appstore", 95), new i_2("com.android.vending", 94), new i_2("com.huawei.gamebox", 1), new i_2("com.taptap", 1));
        Uri locatorUri = Uri.parse("market://details?id=" + MandiApp.CTX.getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", locatorUri);
        List<ResolveInfo> apps = ctx.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (apps.isEmpty()) {
            return marketApps;
        }
        for (ResolveInfo appInfo : apps) {
            Integer rate = rateMap.get(appInfo.activityInfo.packageName);
            if (rate == null) {
                rate = Integer.valueOf(2);
            }
            // Entries rated 1 are dropped. Every other entry, unknown ones included, is kept.
            if (rate != null && rate.intValue() == 1) {
            } else {
                MarketEntry appEntry = new MarketEntry();
                b.e.b.j.d(rate, "rate");
                appEntry.setRate(rate.intValue());
                appEntry.setInfo(appInfo);
                marketApps.add(appEntry);
            }
        }
        // Sorts by rate using RateComparator, which compares in ascending order, so rate 2 comes
        // first and 100 comes last.
        java.util.Collections.sort(marketApps, new RateComparator());
        return marketApps;
    }

    @g_2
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

    @g_2
    public static final class MarketPageParser {
        private MarketPageParser() {
        }

        public /* synthetic */ MarketPageParser(b.e.b.g marker) {
            this();
        }

        /**
         * Fetches a market page and scrapes fields from its embedded JSON text by plain substring
         * search. Any field that is not found becomes an empty string.
         */
        public final JSONObject buildShareJson(String marketPageUrl, String cover) {
            String str;
            b.e.b.j.e((Object) marketPageUrl, "marketPageUrl");
            b.e.b.j.e((Object) cover, "cover");
            String html = AppSettings.INSTANCE.loadPage(marketPageUrl, false);
            // A value stops at the first double quote, so an escaped quote inside a field cuts the
            // value short.
            String rawApkUrl = TextHelper.instance.substringBetween(html, "\"apkUrl\":\"", "\"", false);
            String apkUrl = rawApkUrl == null ? "" : rawApkUrl;
            String rawAppName = TextHelper.instance.substringBetween(html, "\"appName\":\"", "\"", false);
            String appName = rawAppName == null ? "" : rawAppName;
            String rawDesc = TextHelper.instance.substringBetween(html, "\"description\":\"", "\"", false);
            String desc = rawDesc == null ? "" : rawDesc;
            String rawNewFeature = TextHelper.instance.substringBetween(html, "\"newFeature\":\"", "\"", false);
            String newFeature = rawNewFeature == null ? "" : rawNewFeature;
            String publishTime = TextHelper.instance.substringBetween(html, "\"publishTime\":\"", "\"", false);
            StringBuilder append = new StringBuilder().append("<bold>新功能</bold><br>:");
            if (newFeature != null) {
                str = newFeature;
            } else {
                str = "";
            }
            // Literal backslash-r-backslash-n sequences in the scraped text become HTML line
            // breaks.
            String content = b.j.n.a(append.append(str).append("<br><br><bold>简介</bold><br>").append(desc).append("<br>更新时间: ").append(publishTime != null ? publishTime : "").toString(), "\\r\\n", "<br>", false, 4, (Object) null);
            // The raw array body is wrapped in brackets again before parsing. An empty body gives
            // "[]".
            String rawSnapshots = TextHelper.instance.substringBetween(html, "snapshotsUrl\":[", "]", false);
            String snapshotUrl = rawSnapshots == null ? "" : rawSnapshots;
            return SharePresenter.Companion.buildShareJson(appName, apkUrl, content, "下载", JsonUtil.INSTANCE.parseArrayOrEmpty("[" + snapshotUrl + "]"), marketPageUrl, cover);
        }
    }
}
