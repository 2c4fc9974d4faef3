/*
 * A serializable record that captures one item for parsing and for saving as a favourite. It is
 * built with the default constructor and then filled by init from any IRole. The topic URL and
 * parser type are copied only when the source is also an IHtml. The parsed video URL, parsed HTML
 * and exif fields are never set by init and stay empty until their setters are called. The
 * favourite key is the topic URL, so it stays empty for a source that is not an IHtml.
 */
package com.velvono.data.info;

import kotlin.text.StringsKt;

import com.velvono.data.info.base.IFavAble;
import com.velvono.data.info.base.IHtml;
import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.SpiderTools;

import java.io.Serializable;
import java.util.ArrayList;

public final class ParserInfo implements IFavAble, Serializable {
    private String topicKey = "";
    private String topicName = "";
    private String topicUrl = "";
    private String cover = "";
    private IRole.TYPE type = IRole.TYPE.VIDEO;
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> imgsSmall = new ArrayList<>();
    private SpiderTools.PARSER parserType = SpiderTools.PARSER.TOUTIAO;
    /**
     * This field and the two after it start empty and are set only through their setters.
     */
    private String parsedVideoUrl = "";
    private String parsedHtml = "";
    private String exif = "";
    
    public final String getTopicKey() {
        return topicKey;
    }
    
    public final void setTopicKey(String topicKey) {
        this.topicKey = topicKey;
    }
    
    public final String getTopicName() {
        return topicName;
    }
    
    public final void setTopicName(String topicName) {
        this.topicName = topicName;
    }
    
    public final String getTopicUrl() {
        return topicUrl;
    }
    
    public final void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }
    
    /**
     * Two records with the same topic URL share one favourite key, and a record built from a
     * non-IHtml source has the empty default key.
     */
    @Override()
    public String getFavKey() {
        return topicUrl;
    }
    
    public final String getCover() {
        return cover;
    }
    
    public final void setCover(String cover) {
        this.cover = cover;
    }
    
    public final IRole.TYPE getType() {
        return type;
    }
    
    public final void setType(IRole.TYPE type) {
        this.type = type;
    }
    
    public final ArrayList<String> getImgs() {
        return imgs;
    }
    
    public final void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
    
    public final ArrayList<String> getImgsSmall() {
        return imgsSmall;
    }
    
    public final void setImgsSmall(ArrayList<String> imgsSmall) {
        this.imgsSmall = imgsSmall;
    }
    
    public final SpiderTools.PARSER getParserType() {
        return parserType;
    }
    
    public final void setParserType(SpiderTools.PARSER parserType) {
        this.parserType = parserType;
    }
    
    public final String getParsedVideoUrl() {
        return parsedVideoUrl;
    }
    
    public final void setParsedVideoUrl(String parsedVideoUrl) {
        this.parsedVideoUrl = parsedVideoUrl;
    }
    
    public final String getParsedHtml() {
        return parsedHtml;
    }
    
    public final void setParsedHtml(String parsedHtml) {
        this.parsedHtml = parsedHtml;
    }
    
    public final String getExif() {
        return exif;
    }
    
    public final void setExif(String exif) {
        this.exif = exif;
    }
    
    /**
     * Returns this, so a caller can write new ParserInfo().init(info) in one expression.
     */
    public final ParserInfo init(IRole info) {
        // The name fills both topicKey and topicName.
        topicKey = info.getName();
        topicName = info.getName();
        // The big cover wins unless it is blank, and whitespace counts as blank: a big cover of "
        // " with a cover of "a.jpg" gives "a.jpg".
        cover = !StringsKt.isBlank(info.getCoverBig()) ? info.getCoverBig() : info.getCover();
        // Both image lists are shared with the source, not copied.
        imgs = info.getImgs();
        imgsSmall = info.getImgsSmall();
        type = info.getType();
        // fall back to the first image when there is no cover
        if (cover.length() == 0 && info.getImgs().size() > 0) {
            cover = info.getImgs().get(0);
        }
        // Without IHtml, topicUrl and parserType keep their current values, which on a fresh
        // record are empty and TOUTIAO.
        if (info instanceof IHtml) {
            IHtml html = (IHtml) info;
            topicUrl = html.getUrl();
            parserType = html.getParserType();
        }
        return this;
    }
    
    public ParserInfo() {
        super();
    }
}
