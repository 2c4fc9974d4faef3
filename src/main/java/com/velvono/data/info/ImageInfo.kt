package com.velvono.data.info

import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools

/**
 * A picture row; [pos] is its index in [imgs] when opened in the gallery.
 */
class ImageInfo : SimpleRoleInfo(), IHtml {
    override var type: IRole.TYPE = IRole.TYPE.PICTURE
    override var url: String = ""
    override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.TOUTIAO
    /**
     * Defaults to 0, the first image in imgs.
     */
    var pos = 0
}
