package com.velvono.data.info

import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools

/**
 * An article row, opened from [url] by the parser of [parserType].
 */
class ArticleInfo : SimpleRoleInfo(), IHtml {
    override var type: IRole.TYPE = IRole.TYPE.ARTICLE
    override var url: String = ""
    /**
     * TOUTIAO unless the source sets another parser.
     */
    override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.TOUTIAO
}
