/*
 * Base for one ad network adapter: subclasses implement init and the banner, splash, interstitial
 * and native requests, while this class holds the key info and a priority and gives shared checks.
 * A show method can call noKeysInfo first and return when it yields true, because the callback has
 * then already received a failure. Video and app-wall requests fail by default with the "no ad
 * action" message unless a subclass overrides them.
 */
package com.velvono.ad.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velvono.data.info.AdKeyInfo;
import com.velvono.data.info.adapter.RoleFactory;

public abstract class BaseAd {
    public AdKeyInfo KEYINFO;
    private int priority;

    public abstract String getNAME();

    // 初始化广告
    public abstract void init(Context ctx, AdKeyInfo keyinfo);

    // 显示广告
    public abstract void showBanner(Activity act, ViewGroup container, OnAdCallback callback);

    public abstract void showSplash(Activity act, ViewGroup container, OnAdCallback callback);

    public abstract void showInterstitial(Activity act, OnAdCallback callback);

    public void showVideo(Activity act, OnAdCallback callback) {
        if (callback != null) {
            callback.Onfail(getNAME(), FAIL_NO_ACTION);
        }
    }

    public void showAppWall(Activity act, OnAdCallback callback) {
        if (callback != null) {
            callback.Onfail(getNAME(), FAIL_NO_ACTION);
        }
    }

    public void preloadInterstitial(Context context) {
    }

    public abstract void getNativeADS(Activity act, OnAdCallback callback, int limitCnt);

    public abstract void registerInFactory(RoleFactory factory);

    public void releaseOnExist() {

    }

    /**
     * True only when key info is set and its id is non-null and non-empty; an empty id counts as
     * unavailable.
     */
    public final boolean available() {
        if (KEYINFO != null) {
            AdKeyInfo adKeyInfo = KEYINFO;
            CharSequence id = adKeyInfo != null ? adKeyInfo.getId() : null;
            if (id == null || id.length() == 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private final String FAIL_NO_ACTION = "no ad action";

    /**
     * Returns true when the adapter is unavailable, after reporting a failure that names the given
     * method, so callers should return early on true.
     */
    public final boolean noKeysInfo(String name, String method, OnAdCallback callback) {
        if (!available()) {
            if (callback != null) {
                callback.Onfail(name, "request " + method + " no kesinfo");
            }
            return true;
        }
        return false;
    }

    public final String getFAIL_NO_ACTION() {
        return FAIL_NO_ACTION;
    }

    public final AdKeyInfo getKEYINFO() {
        return KEYINFO;
    }

    public final void setKEYINFO(AdKeyInfo aKeyInfo) {
        KEYINFO = aKeyInfo;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int aPriority) {
        priority = aPriority;
    }

}
