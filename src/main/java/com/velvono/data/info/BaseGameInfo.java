/*
 * Game entry that keeps both plain role fields and a parsed JSON object inherited from its
 * superclass. The plain fields back the overridden accessors, while filter reads name, pinyin and
 * filter text straight from the JSON object. Two extra sort keys, one int and one string, can be
 * set for ordering lists.
 */
package com.velvono.data.info;

import com.alibaba.fastjson.JSONObject;
import com.velvono.common.R;
import com.velvono.data.Res;
import com.velvono.data.info.base.IRole;
import com.velvono.share.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.text.StringsKt;

public class BaseGameInfo extends JsonInfo implements Serializable {
    /**
     * Defaults: span 6, empty strings and lists, AD type, and include-ad on.
     */
    private int layoutSpanSize = 6;
    private String key = "";
    private String cover = "";
    private String name = "";
    private String time = "";
    private String content = "";
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> imgsSmall = new ArrayList<>();
    private IRole.TYPE type = IRole.TYPE.AD;
    private long time_long;
    private boolean includeAd = true;

    /**
     * Sort keys start at 0 and the empty string; nothing in this class fills them from the JSON
     * object.
     */
    private int sort_by_int;
    private String sort_by_str = "";

    public final int getSort_by_int() {
        return sort_by_int;
    }

    public final void setSort_by_int(int value) {
        sort_by_int = value;
    }

    public final String getSort_by_str() {
        return sort_by_str;
    }

    public final void setSort_by_str(String sort_by_str) {
        this.sort_by_str = sort_by_str;
    }

    @Override
    public int getLayoutSpanSize() {
        return layoutSpanSize;
    }

    @Override
    public void setLayoutSpanSize(int value) {
        layoutSpanSize = value;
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
    public void setCover(String value) {
        cover = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String value) {
        name = value;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public void setTime(String value) {
        time = value;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String value) {
        content = value;
    }

    @Override
    public ArrayList<String> getImgs() {
        return imgs;
    }

    @Override
    public void setImgs(ArrayList<String> value) {
        imgs = value;
    }

    @Override
    public ArrayList<String> getImgsSmall() {
        return imgsSmall;
    }

    @Override
    public void setImgsSmall(ArrayList<String> value) {
        imgsSmall = value;
    }

    @Override
    public IRole.TYPE getType() {
        return type;
    }

    @Override
    public void setType(IRole.TYPE value) {
        type = value;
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
    public JSONObject getMJSONObject() {
        return mJSONObject;
    }

    @Override
    public void setMJSONObject(JSONObject mJSONObject) {
        // Replacing the JSON object changes what filter matches, since filter reads only from it
        // and not from the name field above.
        this.mJSONObject = mJSONObject;
    }

    @Override
    public boolean getIncludeAd() {
        return includeAd;
    }

    @Override
    public void setIncludeAd(boolean includeAd) {
        this.includeAd = includeAd;
    }

    /**
     * Keyword match, checked in order: the "all" filter string, a substring of name, every keyword
     * character present anywhere in pinyin, a substring of pinyin, then a substring of "filter".
     * All checks are case-sensitive. keyword must not be null.
     */
    public final boolean filter(String keyword) {
        // The localized "all" label matches every entry, so the unfiltered view shows everything.
        if (keyword.equals(Res.INSTANCE.str(R.string.filter_all))) {
            return true;
        }
        // An empty keyword always returns true here, since every string contains the empty string.
        if (StringsKt.contains(JsonUtil.INSTANCE.getStringOrEmpty(getMJSONObject(), "name"), keyword, false)) {
            return true;
        }
        // every character of the keyword must appear in the pinyin
        boolean allInPinyin = true;
        String pinyin = JsonUtil.INSTANCE.getStringOrEmpty(getMJSONObject(), "pinyin");
        // Null or blank pinyin fails this test outright, so an entry with no pinyin never matches
        // by character.
        if (pinyin != null) {
            if (!StringsKt.isBlank(pinyin)) {
                // Order and repeats are ignored: keyword "ab" against pinyin "bca" finds both b
                // and a and returns true, though "ab" is not a substring.
                for (char c : keyword.toCharArray()) {
                    if (!StringsKt.contains(pinyin, c, false)) {
                        allInPinyin = false;
                        break;
                    }
                }
            } else {
                allInPinyin = false;
            }
        } else {
            allInPinyin = false;
        }
        if (allInPinyin) {
            return true;
        }
        if (StringsKt.contains(JsonUtil.INSTANCE.getStringOrEmpty(getMJSONObject(), "pinyin"), keyword, false)) {
            return true;
        }
        // Last check: a substring of the JSON "filter" text; otherwise there is no match.
        if (StringsKt.contains(JsonUtil.INSTANCE.getStringOrEmpty(getMJSONObject(), "filter"), keyword, false)) {
            return true;
        }
        return false;
    }
}
