/*
 * Searches ifeng video by keyword and turns each result block of the returned HTML into a video
 * MediaInfo. search builds the query URL from the keyword, page and sort. featchVideo then hands
 * that URL to SpiderTools.loadMediaInfos. Along with it go a regex, a mapper that fills each
 * MediaInfo from the match groups, a filter on the resulting roles, and a step that strips line
 * breaks from the page.
 */
package com.velvono.data.spider.spiders;

import com.velvono.data.info.MediaInfo;
import com.velvono.data.info.base.IHtml;
import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.ISpiderVideo;
import com.velvono.data.spider.ParamsHelper;
import com.velvono.data.spider.SpiderMandi;
import com.velvono.data.spider.SpiderTools;
import com.velvono.share.AppSettings;
import com.velvono.share.TextHelper;
import com.velvono.share.WebCapture;

import java.net.URLEncoder;
import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.StringsKt;

/**
 * ifeng视频搜索爬单
 */
public final class FengSearchSpider implements ISpiderVideo {

    @Override
    public ArrayList<IRole> search(int pageIndex, String keyWord, ParamsHelper.SORT_TYPE sort) {
        // Pages are zero-based here but one-based in the query: pageIndex 0 sends p=1. The
        // one-argument URLEncoder.encode uses the platform default charset.
        String url = "http://so.v.ifeng.com/video?q=" + URLEncoder.encode(keyWord) + "&c=5&p=" + (pageIndex + 1) + getSortParams(sort);
        return featchVideo(url);
    }

    /**
     * Maps the sort choice to a query suffix: DEFAULT adds nothing, TIME adds &s=0 and HOT adds
     * &s=1. Any other enum constant throws NoWhenBranchMatchedException, and a null sortType fails
     * in the switch with a NullPointerException.
     */
    public final String getSortParams(ParamsHelper.SORT_TYPE sortType) {
        String sort = "";
        switch (sortType) {
            case DEFAULT:
                sort = "";
                break;
            case TIME:
                sort = "&s=0";
                break;
            case HOT:
                sort = "&s=1";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return sort;
    }

    @Override
    public void playVideo(WebCapture jsWebviewHelper, Function0<Unit> loaded, String params) {

    }

    /**
     * ifeng搜索有些不是视频，通过一个正则表达式将所有可用的视频筛选出来,然后加载
     */
    public final ArrayList<IRole> featchVideo(String targetApi) {

        // The regex captures five groups per result, in order: the cover image src, the s_r_time
        // text, the link href, the link title and the text after 发布：.
        return SpiderTools.INSTANCE.loadMediaInfos(
                targetApi,
                "<div class=\"s_r_list\">.*?src=\"(.*?)\".*?s_r_time\">(.*?)<.*?<h3><a href=\"(.*?)\" target=\"_blank\" title=\"(.*?)\".*?发布：(.*?)<",
                AppSettings.INSTANCE.defaultCharset(),
                new Function2<MediaInfo, MatchGroupCollection, Unit>() {
                    @Override
                    public Unit invoke(MediaInfo mediaInfo, MatchGroupCollection items) {
                        // Every match becomes a VIDEO with the FENG parser. A missing group is
                        // read as an empty string rather than null.
                        mediaInfo.setType(IRole.TYPE.VIDEO);
                        mediaInfo.setParserType(SpiderTools.PARSER.FENG);
                        MatchGroup group1 = items.get(1);
                        mediaInfo.setCover(group1 == null ? "" : group1.getValue());
                        MatchGroup group2 = items.get(2);
                        // The duration is the captured time text followed by the fixed suffix from
                        // SpiderMandi.
                        mediaInfo.setDuration((group2 == null ? "" : group2.getValue()) + SpiderMandi.Companion.getDURATION_FENG_PRE());
                        mediaInfo.setCoverBig(mediaInfo.getCover());
                        MatchGroup group3 = items.get(3);
                        mediaInfo.setUrl(StringsKt.replace(StringsKt.replace(group3 == null ? "" : group3.getValue(),
                                "v.ifeng.com/video_", "v.ifeng.com/dyn/m/video/", false),
                                ".shtml", "/index.shtml", false));
                        MatchGroup group4 = items.get(4);
                        mediaInfo.setName(group4 == null ? "" : group4.getValue());
                        MatchGroup group5 = items.get(5);
                        mediaInfo.setTime(group5 == null ? "" : group5.getValue());
                        // The cover is the only image, and it is used for both the full and the
                        // small image lists.
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(mediaInfo.getCover());
                        mediaInfo.setImgs(imgs);
                        mediaInfo.setImgsSmall(mediaInfo.getImgs());
                        return Unit.INSTANCE;
                    }
                },
                new Function1<IRole, Boolean>() {
                    @Override
                    public Boolean invoke(IRole role) {

                        // Keeps every role unless it is an IHtml whose URL contains dyn/m/video.
                        // Roles that are not IHtml always pass.
                        boolean isShow = true;
                        if (role instanceof IHtml) {
                            String role_url = ((IHtml) role).getUrl();
                            if (StringsKt.contains(role_url, "dyn/m/video", false)) {
                                //专用于移动端查看的地址
                                isShow = false;
                            }
                        }
                        return isShow;
                    }
                },
                new Function1<String, String>() {
                    @Override
                    public String invoke(String html) {
                        // Removing line breaks lets the .*? parts of the regex span a whole result
                        // block, since . does not match a newline by default.
                        return TextHelper.instance.stripLineBreaks(html);
                    }
                },
                true
        );
    }


}
