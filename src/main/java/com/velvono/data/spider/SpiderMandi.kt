/*
 * Gathers search results for a list screen by running one spider per entry in a Params object and
 * merging their outputs in order. Params holds three parallel lists (spider name, search
 * parameter, sort type) plus display settings for the screen. load walks those lists, asks
 * SpiderMgr for each page of results and trims the combined list to an optional cap. loadRelative
 * builds default params from a game-prefixed keyword and appends a "more" button row. The
 * companion picks the default search engine from configuration.
 */
package com.velvono.data.spider

import android.os.Parcel
import android.os.Parcelable
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.spiders.BilibiliSearchSpider
import com.velvono.data.spider.spiders.YoukuSearchVideo
import com.velvono.share.LogTags
import com.velvono.share.TextHelper
import com.velvono.ui.base.BaseFragment
import com.zyyoona7.lib.g

class SpiderMandi {
    /**
     * The three spider lists are read by index, so mSpiderParams and mSortTypes must be at least
     * as long as mSpiderNames.
     */
    class Params() : Parcelable {
        // spider搜索的
        var mSpiderParams = ArrayList<String>()
        var mSpiderNames = ArrayList<String>()
        var mSortTypes = ArrayList<ParamsHelper.SORT_TYPE>()

        // 显示的内容（而不是搜索的内容）
        // 显示的名字用的
        var mShowName: String = "显示名字用的"

        // 封面
        var mCover: String = "封面"

        // 显示布局
        var mShowItemLayoutID: Int = R.layout.fragment_role
        var mShowComment = false
        var mShowItemLayoutSpanSize: Int = 0

        /**
         * Only the five display fields go through the parcel, so the spider lists come back empty;
         * the reads must match writeToParcel's order exactly.
         */
        constructor(parcel: Parcel) : this() {
            mShowName = parcel.readString() ?: ""
            mCover = parcel.readString() ?: ""
            mShowComment = parcel.readByte() != 0.toByte()
            mShowItemLayoutID = parcel.readInt()
            mShowItemLayoutSpanSize = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(mShowName)
            parcel.writeString(mCover)
            parcel.writeByte(if (mShowComment) 1 else 0)
            parcel.writeInt(mShowItemLayoutID)
            parcel.writeInt(mShowItemLayoutSpanSize)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel)
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Each spider's results are appended in list order, so earlier spiders win when trimming.
     */
    fun load(page: Int, params: Params, maxItemCount: Int = 0): ArrayList<IRole> {
        ParamsHelper.logParams(params)
        val arr = ArrayList<IRole>()
        for (index in 0 until params.mSpiderNames.size) {
            val name = params.mSpiderNames[index]
            val p = params.mSpiderParams[index]
            val type = params.mSortTypes[index]
            g.G(
                "mandi_spider_load name=" + name + " param=" + p + " sort=" + type
                        + " page=" + page
                        + " max=" + maxItemCount, LogTags.instance.getSpiderTag()
            )
            val roles = SpiderMgr.INSTANCE.load(page, name, p, type)
            arr.addAll(roles)
        }
        // A maxItemCount of zero or less means no cap; for example, three spiders returning 5
        // roles each with max 4 leave the first 4 of 15.
        while (arr.size > maxItemCount && maxItemCount > 0)
            arr.removeAt(arr.size - 1)
        return arr
    }

    companion object {
        val DURATION_TOUTIAO_PRE = "τ"
        val DURATION_YOUKU_PRE = "γ"
        val DURATION_BILIBILI_PRE = "β"
        val DURATION_FENG_PRE = "f"

        /**
         * Bilibili and Youku share the web video fragment, handed its spider; Feng has its own;
         * any other parser type goes to DiamondFragment (see SpiderFactory.register).
         */
        fun createVideoFragment(parse: ParserInfo): BaseFragment {
            // The cast throws ClassCastException if the factory returns something that is not a
            // BaseFragment.
            return SpiderFactory.INSTANCE.createVideoFragment(parse) as BaseFragment
        }

        /**
         * The lambda is a var, so callers can replace it. A missing or unknown config value falls
         * back to Bilibili.
         */
        var defaultSearch = { page: Int, keyWord: String, sortType: ParamsHelper.SORT_TYPE ->
            when (GlobeSetting.CONFIGU_CONTENT.value().getString("defualt_search_engine") ?: "") {
                "youku" -> YoukuSearchVideo().search(page, keyWord, sortType)
                else -> BilibiliSearchSpider().search(page, keyWord, sortType)
            }
        }
        val MAX_ITEM = 4
    }

    fun loadRelative(searchKey: String, span: Int, max: Int = MAX_ITEM): ArrayList<IRole> {
        // The game search key is prefixed before tags are stripped, so both parts are cleaned.
        val key = TextHelper.instance.stripTags(GlobeSetting.gameSearchKey + " " + searchKey)
        var list: ArrayList<IRole> = load(0, ParamsHelper.createDefaultParams(key), max)
        list.forEach { it.layoutSpanSize = span }
        // The button row is added only when results exist, so a full list holds max plus one
        // items. Its content carries the search key.
        if (list.size > 0) {
            val role = SimpleRoleInfo()
            role.layoutSpanSize = span
            role.name = Res.str(R.string.hint_more)
            role.type = IRole.TYPE.BUTTON
            role.content = key
            list.add(role)
        }
        return list
    }

}
