package com.velvono.data.spider

import com.velvono.data.info.base.IRole

interface ISpider {

    /**
     * Returns roles matching search; sortType defaults to DEFAULT.
     */
    fun search(
        key: Int,
        search: String,
        sortType: ParamsHelper.SORT_TYPE = ParamsHelper.SORT_TYPE.DEFAULT
    ): ArrayList<IRole>
}
