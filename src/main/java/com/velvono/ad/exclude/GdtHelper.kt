/*
 * Fills an AdInfo from the NativeMediaADData held in its madView and wires the item view to that
 * ad. Binding reports an exposure, copies images, icon, title and description, and sets a label
 * chosen from the app status. The click handler either forwards straight to the ad data or first
 * asks the user to confirm.
 */
package com.velvono.ad.exclude

import android.view.View
import com.velvono.ad.base.AdMgr
import com.velvono.data.info.AdInfo
import com.qq.e.ads.nativ.NativeMediaADData
import com.zyyoona7.extensions.g
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton

object GdtHelper {

    fun bindView(itemView: View, element: AdInfo) {
        // The cast throws if madView holds any other type, so only ads of this kind may be passed
        // in.
        val data = element.madView as NativeMediaADData
        // Exposure is reported on every bind, including rebinding a recycled view.
        data.onExposured(itemView)
        g.b("icon = ${data.iconUrl} img=${data.imgUrl} imgs = ${data.imgList?.size} ")
        // pattern type 2 carries no image list to copy
        if (data.adPatternType != 2) {
            if (null != data.imgList && data.imgList.size > 0) {
                element.imgs = data.imgList.toCollection(ArrayList<String>())
            }
            // If the ad gave no list and element.imgs is still empty, the single imgUrl becomes a
            // one-item list.
            if (element.imgs.size == 0) {
                val list = arrayListOf(data.imgUrl)
                element.imgs = list
            }
            // Both fields point to the same list; no copy is made.
            element.imgsSmall = element.imgs
        }

        element.cover = data.iconUrl
        element.name = data.title
        element.content = data.desc
        // the time field doubles as the action label for app ads
        element.time = if (data.isAPP) {
            when (data.appStatus) {
                1 -> "启动"
                2 -> "更新"
                4 -> "${data.progress}%"
                8 -> "安装"
                0 -> "下载"
                16 -> "下载失败，重新下载"
                else -> "浏览"
            }
        } else {
            "浏览"
        }

        itemView.setOnClickListener { v ->
            if (AdMgr.adAutoDownload() || data.appStatus != 0) {
                data.onClicked(v)
            } else {
                v.context.alert {
                    title = "${element.name} ${element.time}?"
                    message = element.content
                    yesButton {
                        data.onClicked(v)
                    }
                    // Declining just closes the dialog without reporting a click.
                    noButton { }
                }.show()
            }
        }
    }

}
