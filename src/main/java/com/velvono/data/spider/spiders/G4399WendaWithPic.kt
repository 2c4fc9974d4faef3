/*
 * Scrapes one question-and-answer page whose full URL arrives in keyWord. htmlformat first cuts
 * the HTML down to the part between the "游戏问答" heading and the next "</ul>", and only then does
 * the regex run. Each linked entry becomes an article role with a cover.
 */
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
class G4399WendaWithPic : ISpider {

    override fun search(page: Int, keyWord: String, sort: ParamsHelper.SORT_TYPE): ArrayList<IRole> {
        // Only page 0 loads anything. Later pages return an empty list, so loading more does not
        // repeat the same page.
        if (page > 0) return ArrayList<IRole>()
        // The lazy regex takes the href, then the next src value, then the text after the
        // following '>'. Matching is confined to the cut-down block.
        return SpiderTools.loadMediaInfos(keyWord,
                "<a href=\"(.*?)\".*?src=\"(.*?)\".*?>(.*?)<",
                AppSettings.defaultCharset(),
                { selection, result ->
                    var it = selection
                    it.type = IRole.TYPE.ARTICLE
                    it.parserType = Abs4399SpiderKt.getMParseType()
                    it.url = result[1]?.value ?: ""
                    it.cover = result[2]?.value ?: ""
                    it.name = result[3]?.value ?: ""
                    Abs4399SpiderKt.formatRole(it)
                },
                htmlformat = { it ->
                    TextHelper.instance.substringBetween(it,
                            "<em>游戏问答</em>",
                            "</ul>", false) ?: ""
                })
    }
}
