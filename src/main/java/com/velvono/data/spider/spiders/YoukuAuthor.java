/*
 * Lists one Youku user's videos page by page, and plays them through the shared Youku helper.
 * search fills the user id into the user video API template. It then adds a page size of 10, a
 * one-based page number and the sort suffix, and loads through YoukuSpiderKt.featchVideo.
 */
package com.velvono.data.spider.spiders;

import com.velvono.data.info.base.IRole;
import com.velvono.data.spider.ISpiderVideo;
import com.velvono.data.spider.ParamsHelper;
import com.velvono.share.LogTags;
import com.velvono.share.WebCapture;
import com.zyyoona7.lib.g;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * 优酷作者爬单
 */
public final class YoukuAuthor implements ISpiderVideo {

    @Override
    public void playVideo(WebCapture jsWebviewHelper, Function0<Unit> loaded, String params) {
        Youku.INSTANCE.playVideo(jsWebviewHelper, loaded, params);
    }

    @Override
    public ArrayList<IRole> search(int pageIndex, String userid, ParamsHelper.SORT_TYPE sort) {
        String url = StringsKt.replace(YoukuSpiderKt.getAPI_USER_VIDEO(), "[user_id]", userid, false);
        // pageIndex 0 requests page=1.
        url += "&count=10&page=" + (pageIndex + 1) + YoukuSpiderKt.getSortParams(sort);
        g.G("youku:" + url + " ", LogTags.instance.getYoukuTag());
        return YoukuSpiderKt.featchVideo(url);
    }
}
