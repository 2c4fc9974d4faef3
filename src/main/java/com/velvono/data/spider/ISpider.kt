package com.velvono.data.spider

import com.velvono.data.info.base.IRole

interface ISpider {

    /**
     * Returns roles matching keyWord; sortType defaults to DEFAULT.
     */
    fun search(
        page: Int,
        keyWord: String,
        sortType: ParamsHelper.SORT_TYPE = ParamsHelper.SORT_TYPE.DEFAULT
    ): ArrayList<IRole>
}
