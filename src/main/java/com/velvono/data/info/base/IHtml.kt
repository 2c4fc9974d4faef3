package com.velvono.data.info.base

import com.velvono.data.spider.SpiderTools

/**
 * A row backed by a web page, opened by the parser of [parserType].
 */
interface IHtml {
    var url: String
    /**
     * Must match url: the parser picked here is the one that opens that page.
     */
    var parserType: SpiderTools.PARSER
}
