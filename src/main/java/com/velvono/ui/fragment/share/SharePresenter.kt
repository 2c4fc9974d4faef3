/*
 * Builds a one-page share screen from the JSONObject that jsonProvider returns. load reads the
 * fields that buildShareJson writes and turns them into rows: the item, the copy and download
 * filters, a title and big images. It shows those rows on the UI thread. It also replaces
 * openAction and downloadAction with closures over the parsed URLs, and until load runs both stay
 * no-ops.
 */
package com.velvono.ui.fragment.share

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.FilterInfo
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.IRole
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.mvp.BasePresenter
import com.velvono.share.ShareUtils
import com.velvono.ui.base.LoadListener
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.zyyoona7.lib.e
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SharePresenter: BasePresenter<RoleContracts.RoleView>(), LoadListener{

    /**
     * jsonProvider can be swapped out, and load calls it off the main thread; the default empty
     * object yields empty strings and an empty image list.
     */
    companion object {

        //控制info
        var jsonProvider:()->JSONObject = JsonProvider

        /**
         * Writes exactly the keys that load reads back, with secondUrl stored as page_url; for
         * example, url "" with secondUrl "p" makes the copy action copy "p".
         */
        fun buildShareJson(name:String,
                      url:String,
                      log:String,
                      btn_des:String,
                      imgs:JSONArray,
                      secondUrl:String,
                      cover:String): JSONObject {
            val jsonObject = JSONObject()
            jsonObject["name"] = name
            jsonObject["url"] = url
            jsonObject["cover"] = cover
            jsonObject["page_url"] = secondUrl
            jsonObject["log"] = log
            jsonObject["btn_des"] = btn_des
            jsonObject["imgs"] = imgs
            return jsonObject
        }

    }

    /**
     * Both are reassigned from the background thread on each page-0 load, so the latest load's
     * closures replace earlier ones.
     */
    var openAction:()->Unit = DefaultOpenAction
    var downloadAction:()->Unit = DefaultDownloadAction

    /**
     * Builds the list off the main thread, then shows it and calls done(true) on the UI thread.
     * The page is one page: a load-more adds nothing and calls done(false).
     */
    override fun load(done: (Boolean) -> Unit) {
        super.load(done)
        if (getPageIndex() != 0) {
            done(false)
            return
        }
        doAsync {
            val data = ArrayList<IRole>()//保存返回的数据
            val jsonObject = jsonProvider()

            // Fastjson returns null for absent keys, so each field falls back to an empty value
            // and every row is still built.
            val log = jsonObject.getString("log") ?: ""
            val name = jsonObject.getString("name") ?: ""
            val cover = jsonObject.getString("cover") ?: ""
            val imgs = jsonObject.getJSONArray("imgs") ?: JSONArray()
            val url = jsonObject.getString("url") ?: ""
            val btnDes = jsonObject.getString("btn_des") ?: ""
            val pageUrl = jsonObject.getString("page_url") ?: ""

            // A blank url sends pageUrl to e.a, and any other url goes to ShareUtils.downloadApk;
            // afterwards the current activity is backed out of.
            openAction = {
                val context = mView?.getContext()!!
                when {
                    url.isNullOrBlank() -> e.a(context, pageUrl, true)
                    else -> ShareUtils.downloadApk(context,url,name, log)
                }
                FragmentNavigator.getActivity()?.onBackPressed()
            }

            downloadAction = {
                val copiedUrl = when{
                    url.isNotEmpty() -> url
                    else -> pageUrl
                }
                ShareUtils.copyToClipboard(copiedUrl)
                FragmentNavigator.getActivity()?.onBackPressed()
            }

            // The GAME_ITEM row carries the whole JSON object rather than the parsed fields.
            val info = BaseGameInfo()
            info.type = TYPE.GAME_ITEM
            info.mJSONObject = jsonObject
            data.add(info)

            // Both filters use span 3, and only the download filter, labelled with btn_des, starts
            // selected; the keys copy and download tell them apart.
            val copyFilter = FilterInfo.newInstance(Res.str(R.string.hint_copy_download_link), layoutSpanSize = 3, currentFilter = "")
            copyFilter.type = TYPE.FILTER
            copyFilter.key = "copy"
            copyFilter.select = false
            data.add(copyFilter)

            val downloadFilter = FilterInfo.newInstance(btnDes, layoutSpanSize = 3, currentFilter = "")
            downloadFilter.type = TYPE.FILTER
            downloadFilter.select = true
            downloadFilter.key = "download"
            downloadFilter.layoutSpanSize = 3
            data.add(downloadFilter)

            // For example, a log of New gives the title <big>New</big>.
            data.add(BlockTitleInfo.newInstance("<big>$log</big>"))
            val imgUrls = ArrayList<String>()
            // map is used only for its side effect, and each element is added as its toString
            // form.
            imgs.map {
                imgUrls.add(it.toString())
            }
            data.addAll(BigImageHolder.getBigImageInfos(imgUrls))

            // If the view is gone, nothing is shown, but done(true) is still called.
            uiThread {
                mView?.showRoles(data)
                done.invoke(true)
            }
        }
    }

}
