/*
 * A heading row for a list of IRole items: type is always TITLE, name holds the title and content
 * an optional hint, and the span defaults to 6. Either the companion factory or the chainable init
 * fills it.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

class BlockTitleInfo : IRole {
    override var type: IRole.TYPE = IRole.TYPE.TITLE
    override var layoutSpanSize: Int = 6

    override var key = ""
    override var cover = ""
    override var coverBig = ""
    override var name: String = ""
    override var time = ""
    override var content: String = ""
    override var imgs: ArrayList<String> = ArrayList()
    override var includeAd = true
    override var imgsSmall: ArrayList<String> = ArrayList()

    override var time_long: Long = 0L

    /**
     * Returns this, so it can be chained onto the constructor in one expression.
     */
    fun init(inName: String, inHint: String = ""): BlockTitleInfo {
        name = inName
        content = inHint
        return this
    }

    companion object {
        fun newInstance(title: String, layoutSpanSize: Int = 6): BlockTitleInfo {
            val item = BlockTitleInfo()
            item.name = title
            item.layoutSpanSize = layoutSpanSize
            return item
        }
    }

}
