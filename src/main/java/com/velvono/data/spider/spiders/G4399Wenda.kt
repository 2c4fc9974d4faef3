package com.velvono.data.spider.spiders

import com.velvono.data.info.base.IRole
import com.velvono.data.spider.ISpider
import com.velvono.data.spider.ParamsHelper
import com.velvono.data.spider.SpiderTools
import com.velvono.share.AppSettings
import com.velvono.share.TextHelper

/**
 * desc   : 4399游戏问答
 */
class G4399Wenda : ISpider {

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // keyWord is the page URL itself, one page with no sort; later pages are empty, as in
        // ToutiaoAuthorSpider, so a load more does not repeat it.
        if (page > 0) return ArrayList<IRole>()
        return SpiderTools.loadMediaInfos(keyWord,
                "<a href=\"(.*?)\">(.*?)<",
                AppSettings.defaultCharset(),
                { selection, result ->
                    var it = selection
                    // Entries are shown as buttons spanning 3 layout columns rather than article
                    // rows.
                    it.type = IRole.TYPE.BUTTON
                    it.layoutSpanSize = 3
                    it.parserType = Abs4399SpiderKt.getMParseType()
                    // Group 1 is the href and group 2 the link text up to the next tag; lazy
                    // matching keeps each match inside one anchor.
                    it.url = result[1]?.value ?: ""
                    it.name = result[2]?.value ?: ""
                    Abs4399SpiderKt.formatRole(it)
                },
                htmlformat = { it ->
                    TextHelper.instance.substringBetween(it,
                            "<ul class=\"level cf\"  rel=\"asc\">",
                            " <div class=\"loadmore\">", true) ?: ""
                })
    }
}
