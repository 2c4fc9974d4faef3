/*
 * Holds one ad entry for a list: it implements the role interface with plain fields, defaulting to
 * the AD type, and adds an untyped ad view, a browser URL and a destroy callback for ad network
 * code to fill. Getters return the stored objects themselves, so changing a returned image list
 * changes this entry.
 */
package com.velvono.data.info;

import com.velvono.data.info.base.IRole;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdInfo implements IRole {
    private int layoutSpanSize = 6;
    /**
     * String fields start empty rather than null, so readers can call string methods on them
     * without a null check.
     */
    private String key = "";
    private String cover = "";
    private String coverBig = "";
    private String name = "";
    private String time = "";
    private String content = "";
    /**
     * Both lists start empty and are replaced, not copied, by their setters.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> imgsSmall = new ArrayList<>();
    private IRole.TYPE type = IRole.TYPE.AD;
    /**
     * Numeric time is kept apart from the time string; it starts at zero and nothing here keeps
     * the two in step.
     */
    private long time_long;
    private boolean includeAd = true;

    private String mBrowserUrl = "";

    /**
     * Defaults to a no-op, so invoking it before any setter call does nothing instead of failing.
     */
    private Function0<Unit> mDestory = () -> Unit.INSTANCE;

    /**
     * Untyped so any network's ad view object can be held. Public so Kotlin callers can use the
     * name mADView.
     */
    public Object mADView;

    @Override
    public int getLayoutSpanSize() {
        return layoutSpanSize;
    }

    @Override
    public void setLayoutSpanSize(int layoutSpanSize) {
        this.layoutSpanSize = layoutSpanSize;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public IRole.TYPE getType() {
        return type;
    }

    @Override
    public void setType(IRole.TYPE type) {
        this.type = type;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public ArrayList<String> getImgs() {
        return imgs;
    }

    @Override
    public void setImgs(ArrayList<String> imgs) {
        // Stores the caller's list reference; later changes to that list show up here.
        this.imgs = imgs;
    }

    @Override
    public ArrayList<String> getImgsSmall() {
        return imgsSmall;
    }

    @Override
    public void setImgsSmall(ArrayList<String> imgsSmall) {
        this.imgsSmall = imgsSmall;
    }

    @Override
    public long getTime_long() {
        return time_long;
    }

    @Override
    public void setTime_long(long time_long) {
        this.time_long = time_long;
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public String getCoverBig() {
        return coverBig;
    }

    @Override
    public String getTime() {
        return time;
    }

    public final Object getMADView() {
        return mADView;
    }

    /**
     * Any object type is accepted; callers must cast it back to the network's own view class.
     */
    public final void setMADView(Object adView) {
        mADView = adView;
    }

    @Override
    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public void setCoverBig(String coverBig) {
        this.coverBig = coverBig;
    }

    @Override
    public boolean getIncludeAd() {
        return includeAd;
    }

    @Override
    public void setIncludeAd(boolean includeAd) {
        this.includeAd = includeAd;
    }

    public final String getMBrowserUrl() {
        return mBrowserUrl;
    }

    public final void setMBrowserUrl(String url) {
        this.mBrowserUrl = url;
    }

    public final Function0<Unit> getMDestory() {
        return mDestory;
    }

    /**
     * Accepts any value, including null, which would replace the no-op default.
     */
    public final void setMDestory(Function0<Unit> destory) {
        this.mDestory = destory;
    }
}
