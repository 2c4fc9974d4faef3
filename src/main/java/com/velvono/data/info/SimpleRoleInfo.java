/*
 * Stores the fields of one IRole item as plain values that change only through their setters. The
 * defaults match JsonInfo, but there is no backing JSON object. No field is derived from another,
 * so time and time_long, or imgs and imgsSmall, stay in step only if whoever sets them keeps them
 * so.
 */
package com.velvono.data.info;

import com.velvono.data.info.base.IRole;

import java.util.ArrayList;

@SuppressWarnings({"UnusedDeclaration"})
public class SimpleRoleInfo implements IRole {

    // Starts as NONE until setType is called.
    private IRole.TYPE type = IRole.TYPE.NONE;
    // Defaults to 6 until setLayoutSpanSize is called.
    private int layoutSpanSize = 6;

    private String name = "";
    private String key = "";
    private String cover = "";
    private String coverBig = "";
    private String time = "";
    // Zero until setTime_long is called, and setTime does not update it.
    private long time_long;
    private String content = "";
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> imgsSmall = new ArrayList<>();
    // Defaults to true, so getIncludeAd reports true unless setIncludeAd(false) is called.
    private boolean includeAd = true;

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
        // Returns the stored list rather than a copy, so a caller that modifies it changes this
        // object.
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
        // Keeps the passed reference as it is, so passing null makes getImgs return null.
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
}
