/*
 * Queries the 4399 news search for keyWord, one results page per call, and turns each thumbnail
 * link in the HTML into an article role. The sort argument is not used.
 */
package com.velvono.data.spider.spiders

import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.share.AppSettings

/**
 * desc   : 4399搜索，资料区搜索
 */
class G4399Search : ISpider {

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // Page 2 requests p=3, because the site counts pages from one.
        val url = "http://www.4399.cn/search.html?type=news&w=" + keyWord + "&p=" + (page + 1)
        return SpiderTools.loadMediaInfos(
                url,
                "<a class=\"m-pic\" href=\"([^\"]+)\"[^=]+=[^=]+=[^=]+=\"([^\"]+)\"[^=]+=[^=]+=\"([^\"]+)\"",
                AppSettings.defaultCharset(),
                { selection, result ->
                    var it = selection
                    it.type = IRole.TYPE.ARTICLE
                    it.parserType = Abs4399SpiderKt.getMParseType()
                    // Group 1 is the m-pic href, group 2 the third quoted value after it, and
                    // group 3 the next quoted value after that. A missing group becomes an empty
                    // string.
                    it.url = result[1]?.value ?: ""
                    it.cover = result[2]?.value ?: ""
                    it.name = result[3]?.value ?: ""
                    // The cover is the only image, and imgsSmall points at that same list.
                    it.imgs = arrayListOf(it.cover)
                    it.imgsSmall = it.imgs
                    Abs4399SpiderKt.formatRole(it)
                })
    }
}
