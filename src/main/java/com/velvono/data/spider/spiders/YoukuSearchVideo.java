/*
 * Builds a paged Youku search URL from a keyword and sort type, logs it, and passes it to
 * YoukuSpiderKt.featchVideo, whose IRole list is returned as is. Playback goes straight to the
 * Youku singleton.
 */
package com.velvono.data.spider.spiders;

import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.ISpiderVideo;
import com.velvono.data.spider.ParamsHelper;
import com.velvono.share.LogTags;
import com.velvono.share.WebCapture;
import com.zyyoona7.lib.g;

import java.net.URLEncoder;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class YoukuSearchVideo implements ISpiderVideo {

    @Override
    public void playVideo(WebCapture webCapture, Function0<Unit> loaded, String link) {
        Youku.INSTANCE.playVideo(webCapture, loaded, link);
    }

    /**
     * 按关键字搜索优酷视频，只支持按最新排序
     */
    @Override
    public ArrayList<IRole> search(int pageIndex, String keyWord, ParamsHelper.SORT_TYPE sortType) {
        // The keyword is URL-encoded with the platform default charset before it replaces the
        // [key] placeholder; a null keyword throws here.
        String searchUrl = YoukuSpiderKt.getAPI_SEARCH().replace("[key]", URLEncoder.encode(keyWord));
        // The page number starts at 1, so pageIndex 0 asks for page 1. Each page holds 10 results.
        String url = searchUrl + "&count=10&page=" + (pageIndex + 1);
        // Only TIME adds an order parameter. For example, pageIndex 0 with TIME ends in
        // &count=10&page=1&orderby=published, while any other sort type keeps the site's default
        // order.
        switch (sortType) {
            case TIME:
                url += "&orderby=published";
                break;
            default:
                break;
        }
        g.G("youku:" + url + " ", LogTags.instance.getYoukuTag());
        return YoukuSpiderKt.featchVideo(url);
    }
}
