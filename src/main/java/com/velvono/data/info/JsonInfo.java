/*
 * Holds the display fields of one item behind the IRole interface and can fill some of them from a
 * fastjson object. initJson is the entry point. It keeps the source object in mJSONObject, copies
 * name, cover and key, and puts the "des" value into content after passing it through TextHelper's
 * highlightPercent. All other fields keep their defaults until a setter is called, so coverBig,
 * time, time_long and the image lists stay empty or zero after initJson alone.
 */
package com.velvono.data.info;

import com.alibaba.fastjson.JSONObject;
import com.velvono.data.info.base.IRole;
import com.velvono.share.JsonUtil;
import com.velvono.share.TextHelper;

import java.util.ArrayList;

@SuppressWarnings({"UnusedDeclaration"})
public class JsonInfo implements IRole {

    // The original JSON object is kept, so fields not copied into this object can still be read
    // from it later. Public so Kotlin callers can use the name mJSONObject.
    public JSONObject mJSONObject = new JSONObject();
    // Starts as NONE, and initJson does not change it, so callers that need another type must call
    // setType themselves.
    private IRole.TYPE type = IRole.TYPE.NONE;
    // Defaults to 6, and initJson leaves it unchanged.
    private int layoutSpanSize = 6;

    private String name = "";
    private String key = "";
    private String cover = "";
    private String coverBig = "";
    private String time = "";
    private long time_long;
    private String content = "";
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> imgsSmall = new ArrayList<>();
    private boolean includeAd = true;

    public JSONObject getMJSONObject() {
        return mJSONObject;
    }

    public void setMJSONObject(JSONObject mJSONObject) {
        this.mJSONObject = mJSONObject;
    }

    @Override
    public String getContent() {
        return content;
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
    public ArrayList<String> getImgs() {
        // Returns the stored list itself rather than a copy, so a caller that adds to it changes
        // this object's images.
        return imgs;
    }

    @Override
    public ArrayList<String> getImgsSmall() {
        return imgsSmall;
    }

    @Override
    public boolean getIncludeAd() {
        return includeAd;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getLayoutSpanSize() {
        return layoutSpanSize;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public long getTime_long() {
        return time_long;
    }

    @Override
    public IRole.TYPE getType() {
        return type;
    }


    @Override
    public void setContent(String content) {
        this.content = content;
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
    public void setImgs(ArrayList<String> imgs) {
        // Keeps the caller's list reference as it is, so later changes made through either
        // reference are seen by both.
        this.imgs = imgs;
    }

    @Override
    public void setImgsSmall(ArrayList<String> imgsSmall) {
        this.imgsSmall = imgsSmall;
    }

    @Override
    public void setIncludeAd(boolean includeAd) {
        this.includeAd = includeAd;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setLayoutSpanSize(int layoutSpanSize) {
        this.layoutSpanSize = layoutSpanSize;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void setTime_long(long time_long) {
        this.time_long = time_long;
    }

    @Override
    public void setType(IRole.TYPE type) {
        this.type = type;
    }

    // Fills this object from json and returns this so the call can be chained, as in new
    // JsonInfo().initJson(obj). The values are read through getMJSONObject after setMJSONObject,
    // so they come from whatever object the getter reports.
    public final JsonInfo initJson(JSONObject json) {
        setMJSONObject(json);
        JSONObject jsonObject = getMJSONObject();
        setName(JsonUtil.INSTANCE.getStringOrEmpty(jsonObject, "name"));
        setCover(JsonUtil.INSTANCE.getStringOrEmpty(jsonObject, "cover"));
        setKey(JsonUtil.INSTANCE.getStringOrEmpty(jsonObject, "key"));
        setContent(TextHelper.instance.highlightPercent(JsonUtil.INSTANCE.getStringOrEmpty(jsonObject, "des")));
        return this;
    }
}
