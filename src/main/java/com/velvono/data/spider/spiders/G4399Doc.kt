/*
 * Builds a paged URL from keyWord and scrapes article entries from its HTML with one regex.
 * SpiderTools.loadMediaInfos hands each match to the callback, which fills in a role. The sort
 * argument is not used.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.share.AppSettings

/**
 * desc   : 4399游戏文档
 */
class G4399Doc : ISpider {

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // Pages are zero-based here but one-based in the URL, so keyWord "news" with page 0
        // requests "news-1.html".
        val url = keyWord + "-" + (page + 1) + ".html"
        return SpiderTools.loadMediaInfos(
                url,
                "<div class=\"hd\"><span>([^<]+)</span><a href=\"([^\"]+)\">([^<]+)<[^=]+=[^=]+=[^=]+=[^=]+=\"([^\"]+)\"",
                AppSettings.defaultCharset(),
                { selection, result ->
                    var it = selection
                    it.type = IRole.TYPE.ARTICLE
                    it.parserType = Abs4399SpiderKt.getMParseType()
                    // Group 1 is the span text before the link, group 2 the href, group 3 the link
                    // text, and group 4 the quoted value after the fourth following '='. Any group
                    // that is absent becomes an empty string.
                    it.time = result[1]?.value ?: ""
                    it.url = result[2]?.value ?: ""
                    it.name = result[3]?.value ?: ""
                    it.cover = result[4]?.value ?: ""
                    // The cover is the only image, and imgsSmall shares the same list object
                    // rather than a copy.
                    it.imgs = arrayListOf(it.cover)
                    it.imgsSmall = it.imgs
                    Abs4399SpiderKt.formatRole(it)
                })
    }
}
