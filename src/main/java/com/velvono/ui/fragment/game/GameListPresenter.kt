/*
 * Builds the rows for one page of a game list from a Reader's JSON. Each entry under "items"
 * becomes a GameItemInfo, and only those that pass the current filter are kept. The kept items are
 * ordered by descending price or sort property, and chips are made from the "filter" array. The
 * work runs in a doAsync block, and the rows reach the view on the UI thread; done is signalled
 * after that, and then fragmentLoader runs. filterLabel, sortKey, sortKeys, showLongClickHint and
 * itemsSupplier shape each rebuild. pageIndex decides between a full rebuild and only running the
 * loader.
 */
package com.velvono.ui.fragment.game

import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.FilterInfo
import com.velvono.data.info.GameItemInfo
import com.velvono.data.info.Reader
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.share.JsonUtil
import com.velvono.share.TextHelper
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.TopicHost
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Paged game list. Loads items via [Reader] in the background, then renders filter chips,
 * an optional sort entry, a header line, then the filtered games.
 */
class GameListPresenter : BasePresenter<RoleContracts.RoleView>(), TopicHost {
    override var page = 0
    override val key = ""
    override val title = ""
    override val url = ""
    /**
     * This span is given to each game row. The header uses a fixed span of 8, and the filter chips
     * share 8 between them.
     */
    var layoutSpanSize = 2
    var itemType: IRole.TYPE = IRole.TYPE.GAME_ITEM
    var fragmentLoader: (Int, GameListFragment, (Boolean) -> Unit) -> Unit = { _, _, _ -> }
    var itemsSupplier: () -> ArrayList<IRole> = { arrayListOf() }
    var filterLabel: String = Res.str(R.string.filter_all)
    var sortKey: String = ""
    val sortKeys = arrayListOf<String>()
    var showLongClickHint = false
    var mReader: Reader? = null

    fun loadFilteredItems(
        filter: String,
        reader: Reader,
        done: (Boolean) -> Unit
    ) {
        doAsync {
            val roles = arrayListOf<IRole>()
            val children = arrayListOf<IRole>()
            val items = JsonUtil.getArrayOrEmpty(reader.value(), "items")
            val filters = JsonUtil.getArrayOrEmpty(reader.value(), "filter")
            run {
                var i = 0
                val len = items.size
                while (i < len) {
                    val sub = GameItemInfo()
                    sub.includeAd = false
                    sub.type = itemType
                    sub.layoutSpanSize = layoutSpanSize
                    sub.mJSONObject = items.getJSONObject(i)
                    // getIntValue gives 0 when "price" is absent, so items without a price sort
                    // last among non-negative prices.
                    sub.sort_by_int = sub.mJSONObject.getIntValue("price")
                    // With a sort key set, the first number in the matching sort_prop value
                    // replaces the price, and an item without that entry sorts as 0; if several
                    // entries share the name, the last one wins.
                    if (sortKey.isNotEmpty()) {
                        sub.sort_by_int = 0
                        val jsonArray = sub.mJSONObject.getJSONArray("sort_prop")
                        if (jsonArray != null) {
                            for (sp in jsonArray) {
                                if (sp is JSONObject) {
                                    val name = sp.getString("name") ?: ""
                                    if (name == sortKey) {
                                        val value = sp.getString("value")
                                        sub.sort_by_int = TextHelper.instance.parseFirstNumber(value)
                                    }
                                }
                            }
                        }
                    }
                    // Items that fail the filter are dropped before sorting, so the count in the
                    // header covers only the kept items.
                    if (sub.filter(filter)) {
                        children.add(sub)
                    }
                    i++
                }
            }
            if (children.size > 1) {
                // The sort is stable, so items with equal values keep their JSON order.
                children.sortWith(compareByDescending { (it as BaseGameInfo).sort_by_int })
            }
            var subSize = 1
            if (filters.size > 0) {
                // For example, 3 filters get 8 / 3 = 2 columns each. With 10 filters, 8 / 10 = 0,
                // which is clamped to 1.
                subSize = 8 / filters.size
                if (subSize < 1) {
                    subSize = 1
                }
            }
            run {
                var i = 0
                val len = filters.size
                while (i < len) {
                    roles.add(FilterInfo.newInstance(filters.getString(i), subSize, filterLabel))
                    i++
                }
            }
            // The sort entry appears only when sort keys exist, and it spans a single column.
            if (sortKeys.size > 0) {
                val sortInfo = SimpleRoleInfo()
                sortInfo.type = IRole.TYPE.SORT
                sortInfo.name = Res.str(R.string.filter_sort)
                sortInfo.layoutSpanSize = 1
                roles.add(sortInfo)
            }
            // For example, 12 kept items give "12 <small>label</small>". A sort suffix and the
            // long-click hint are appended when they apply.
            var title = children.size.toString() + " <small>" + filterLabel + "</small>"
            if (sortKey.isNotBlank()) {
                title = "$title <small>" + Res.str(R.string.filter_sort) + "=" + sortKey + "</small>"
            }
            if (showLongClickHint) {
                title = "$title " + Res.str(R.string.hint_long_click_detail)
            }
            roles.add(BlockTitleInfo.newInstance(title, 8))
            uiThread {
                val roleView = mView
                if (roleView != null) {
                    // The final order is the itemsSupplier rows first, then the chips, the sort
                    // entry, the header and the games. Rows are shown only while a view is
                    // attached.
                    roles.addAll(children)
                    roles.addAll(0, itemsSupplier())
                    roleView.showRoles(roles)
                }
                mView?.showRoles(arrayListOf())
                // done is signalled first, and then fragmentLoader runs with the current
                // pageIndex.
                done.invoke(true)
                runFragmentLoader(done)
            }
        }
    }

    fun runFragmentLoader(done: (Boolean) -> Unit) {
        // The view is null once the screen is closed while the items were loading.
        val gameListFragment = mView as GameListFragment?
        if (gameListFragment != null) {
            // The loader gets the page index, the fragment and the caller's done callback, and any
            // further paging is left to it.
            this@GameListPresenter.fragmentLoader.invoke(
                this@GameListPresenter.pageIndex,
                gameListFragment,
                done
            )
        }
    }

    fun reload() {
        // reload resets to the first page and rebuilds with a no-op callback. It requires mReader
        // to be set.
        pageIndex = 0
        loadFilteredItems(filterLabel, mReader!!, {})
    }

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        // Only the first page with a reader rebuilds from JSON. Any other call signals done at
        // once and defers to fragmentLoader.
        if (pageIndex == 0 && mReader != null) {
            loadFilteredItems(filterLabel, mReader!!, done)
        } else {
            done.invoke(true)
            runFragmentLoader(done)
        }
    }
}
