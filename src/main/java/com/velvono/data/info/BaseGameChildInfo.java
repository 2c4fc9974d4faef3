/*
 * This is a tree node built from a game item's JSON, with its children read lazily from the
 * "childs" array. Each child entry is either a bare key or an object holding key, count and
 * childs. A child's data is the handbook entry QueryReader finds for the key, or the inline object
 * when that lookup is empty. The count is always read from the inline object. The other fields are
 * layout state, set and read through the setters on the same node objects.
 */
package com.velvono.data.info;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvono.share.JsonUtil;

import java.util.ArrayList;

/**
 * A node of a game item's tree (SimpleTreeView). Children are listed under "childs", each a key
 * or {"key", "count", "childs"}; a known key brings the full handbook entry from QueryReader.
 */
public class BaseGameChildInfo extends BaseGameInfo {
    private boolean isBegin;
    private boolean isEnd;
    private boolean isMiddle;
    private boolean hasChild;
    private int mWidth;
    private int mHeight;
    private int mStartX;
    private String count = "";
    // Built once, since the tree sets layout state on the same nodes it draws
    private ArrayList<BaseGameChildInfo> childsInfo;

    public final ArrayList<BaseGameChildInfo> getChildsInfo() {
        // The children are built on first call and cached; later changes to the JSON are not
        // picked up.
        if (childsInfo == null) {
            childsInfo = new ArrayList<>();
            for (Object entry : JsonUtil.INSTANCE.getArrayOrEmpty(getMJSONObject(), "childs")) {
                // For "childs": ["a", {"key": "b", "count": "3"}], the first child looks up "a"
                // with an empty inline object and gets count "", while the second looks up "b" and
                // gets count "3".
                JSONObject json = entry instanceof JSONObject ? (JSONObject) entry : new JSONObject();
                // A non-object entry is used in its string form as the key, so a numeric key works
                // as well.
                String key = entry instanceof JSONObject ? JsonUtil.INSTANCE.getStringOrEmpty(json, "key") : String.valueOf(entry);
                JSONObject found = QueryReader.INSTANCE.query(key);
                BaseGameChildInfo child = new BaseGameChildInfo();
                // If the lookup is empty and the entry was a bare key, the child gets an empty
                // JSON object.
                child.initJson(found.isEmpty() ? json : found);
                child.count = JsonUtil.INSTANCE.getStringOrEmpty(json, "count");
                childsInfo.add(child);
            }
        }
        return childsInfo;
    }

    public final int getChildsCount() {
        // Counting triggers the lazy build, so it also parses the children.
        return getChildsInfo().size();
    }

    public final boolean isBegin() {
        return isBegin;
    }

    public final void setBegin(boolean begin) {
        isBegin = begin;
    }

    public final boolean isEnd() {
        return isEnd;
    }

    public final void setEnd(boolean end) {
        isEnd = end;
    }

    public final boolean isMiddle() {
        return isMiddle;
    }

    public final void setMiddle(boolean middle) {
        isMiddle = middle;
    }

    public final boolean getHasChild() {
        return hasChild;
    }

    public final void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public final int getMWidth() {
        return mWidth;
    }

    public final void setMWidth(int width) {
        mWidth = width;
    }

    public final int getMHeight() {
        return mHeight;
    }

    public final void setMHeight(int height) {
        mHeight = height;
    }

    public final int getMStartX() {
        return mStartX;
    }

    public final void setMStartX(int startX) {
        mStartX = startX;
    }

    public final String getCount() {
        return count;
    }

    public final void setCount(String count) {
        this.count = count;
    }
}
