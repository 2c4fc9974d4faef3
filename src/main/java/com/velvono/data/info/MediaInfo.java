/*
 * A mutable media item, video by default, that serves as the comment, HTML and role data the
 * interfaces describe. Every field has a non-null default, so a fresh object can be read at once,
 * for example by ParserInfo.init, which reads its name, covers, image lists, type, URL and parser
 * type. Each setter stores what it is given as is, null included, and the list getters hand out
 * the stored lists themselves rather than copies. isVideo is the only method that derives
 * anything, and it reads the type through its getter.
 */
package com.velvono.data.info;

import com.velvono.data.info.base.IComment;
import com.velvono.data.info.base.IHtml;
import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.SpiderTools;

import java.util.ArrayList;

public class MediaInfo implements IComment, IHtml, IRole {
    /**
     * The default span of 6 applies until setLayoutSpanSize is called.
     */
    private int layoutSpanSize = 6;
    /**
     * Starts as VIDEO, so isVideo returns true until another type is set.
     */
    private TYPE type = TYPE.VIDEO;
    /**
     * The string fields start empty rather than null, so callers can call length() on a new item
     * without checking for null first.
     */
    private String key = "";
    private String cover = "";
    private String coverBig = "";
    private String name = "";
    private String time = "";
    private String duration = "";
    private String play_count = "";
    /**
     * Defaults to 0 and is kept apart from time: setting one does not change the other.
     */
    private long time_long;
    private String content = "";
    /**
     * The same list object is returned by getImgs, so a caller that adds to it changes this item.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private String url = "";
    private String replyCount = "";
    private String praiseCount = "";
    private SpiderTools.PARSER parserType = SpiderTools.PARSER.TOUTIAO;
    /**
     * Kept separately from imgs, and nothing here ties the two lists to the same length or order.
     */
    private ArrayList<String> imgsSmall = new ArrayList<>();
    /**
     * Starts as true, so an item counts as including an ad until setIncludeAd(false) is called.
     */
    private boolean includeAd = true;
    
    @Override()
    public int getLayoutSpanSize() {
        return layoutSpanSize;
    }
    
    @Override()
    public void setLayoutSpanSize(int layoutSpanSize) {
        this.layoutSpanSize = layoutSpanSize;
    }
    
    @Override()
    public TYPE getType() {
        return type;
    }
    
    @Override()
    public void setType(TYPE type) {
        this.type = type;
    }
    
    @Override()
    public String getKey() {
        return key;
    }
    
    @Override()
    public void setKey(String key) {
        this.key = key;
    }
    
    @Override()
    public String getCover() {
        return cover;
    }
    
    @Override()
    public void setCover(String cover) {
        this.cover = cover;
    }
    
    @Override()
    public String getCoverBig() {
        return coverBig;
    }
    
    @Override()
    public void setCoverBig(String coverBig) {
        this.coverBig = coverBig;
    }
    
    @Override()
    public String getName() {
        return name;
    }
    
    @Override()
    public void setName(String name) {
        this.name = name;
    }
    
    @Override()
    public String getTime() {
        return time;
    }
    
    @Override()
    public void setTime(String time) {
        this.time = time;
    }
    
    public final String getDuration() {
        return duration;
    }
    
    public final void setDuration(String duration) {
        this.duration = duration;
    }
    
    public final String getPlay_count() {
        return play_count;
    }
    
    public final void setPlay_count(String play_count) {
        this.play_count = play_count;
    }
    
    @Override()
    public long getTime_long() {
        return time_long;
    }
    
    @Override()
    public void setTime_long(long time_long) {
        this.time_long = time_long;
    }
    
    @Override()
    public String getContent() {
        return content;
    }
    
    @Override()
    public void setContent(String content) {
        this.content = content;
    }
    
    @Override()
    public ArrayList<String> getImgs() {
        // Returns the stored list itself, and ParserInfo.init also shares it this way.
        return imgs;
    }
    
    @Override()
    public void setImgs(ArrayList<String> imgs) {
        // Keeps the caller's list by reference, so later changes to that list show up here.
        this.imgs = imgs;
    }
    
    @Override()
    public String getUrl() {
        return url;
    }
    
    @Override()
    public void setUrl(String url) {
        this.url = url;
    }
    
    @Override()
    public String getReplyCount() {
        return replyCount;
    }
    
    @Override()
    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }
    
    @Override()
    public String getPraiseCount() {
        return praiseCount;
    }
    
    @Override()
    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }
    
    @Override()
    public SpiderTools.PARSER getParserType() {
        return parserType;
    }
    
    @Override()
    public void setParserType(SpiderTools.PARSER parserType) {
        this.parserType = parserType;
    }
    
    @Override()
    public ArrayList<String> getImgsSmall() {
        return imgsSmall;
    }
    
    @Override()
    public void setImgsSmall(ArrayList<String> imgsSmall) {
        this.imgsSmall = imgsSmall;
    }
    
    @Override()
    public boolean getIncludeAd() {
        return includeAd;
    }
    
    @Override()
    public void setIncludeAd(boolean includeAd) {
        this.includeAd = includeAd;
    }
    
    public final boolean isVideo() {
        // Goes through getType rather than the field, so a subclass that overrides getType changes
        // this result too.
        return getType() == TYPE.VIDEO;
    }
    
    public MediaInfo() {
        super();
    }
}
