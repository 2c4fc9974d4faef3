/*
 * A filter entry for the role list, of type FILTER with a default span of 6, which is marked
 * selected when its title equals the current filter.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

class FilterInfo : SimpleRoleInfo() {

    companion object {
        fun newInstance(title: String, layoutSpanSize: Int = 6, currentFilter: String): FilterInfo {
            val info = FilterInfo()
            info.apply {
                name = title
                // Exact string match, so "All" against a currentFilter of "all" stays unselected.
                select = (name == currentFilter)
                this.layoutSpanSize = layoutSpanSize
            }
            return info
        }
    }

    var select = false
    override var type: IRole.TYPE = IRole.TYPE.FILTER
    override var layoutSpanSize: Int = 6
}
