/*
 * Places an ad's view into this row's container and renders it, keeping a view that is already
 * shown and replacing any other. bind looks up the container once, then picks one of three cases
 * from its first child. safeAdd detaches the ad view from any old parent before the subclass's
 * addAD, and onRender follows every add. The image hooks are empty.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.info.AdInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.share.LogTags
import com.zyyoona7.lib.g

abstract class AdViewHolder(view: View) : AbsViewHolder<AdInfo>(view) {

    /**
     * Cached after the first bind, so later binds skip findViewById.
     */
    var mContainAD: ViewGroup? = null

    override fun bind(element: AdInfo) {

        if (mContainAD == null) {
            mContainAD = itemView.findViewById(R.id.express_ad_container)
        }

        if (mContainAD!!.childCount == 0) {
            g.F(" add ad", LogTags.instance.adTag)
            safeAdd(element)
            onRender(element)
        } else if (mContainAD!!.getChildAt(0) == element.mADView) {
            g.F(" show again?", LogTags.instance.adTag)
        } else {
            g.F(" remove ad", LogTags.instance.adTag)
            mContainAD!!.removeAllViews()
            safeAdd(element)
            onRender(element)
        }
    }

    abstract fun addAD(element: AdInfo)

    fun safeAdd(element: AdInfo) {
        // When mADView is not a View, nothing is added, but bind still calls onRender afterwards.
        if (element.mADView !is View)
            return

        val v = element.mADView as View
        // Android refuses to add a view that already has a parent, so the ad view is detached from
        // its previous parent first.
        if (v.parent != null) {
            val vg = v.parent as ViewGroup
            vg.removeView(v)
        }
        addAD(element)

    }

    /**
     * 渲染广告
     */
    abstract fun onRender(element: AdInfo)

    override fun onLoadAvater(url: String, imageView: ImageView) {

    }

    override fun onLoadImgs(url: String, imageView: ImageView) {

    }
}
