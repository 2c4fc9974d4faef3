/*
 * Binds a MediaInfo into a row that has a favorite toggle and an image sized to a fixed square.
 * Each bind recolors the favorite icon from FavoriteMgr and replaces the click listener so it acts
 * on the current element. Avatars load through ImageLoader, while the image-loading hook does
 * nothing.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.FavoriteMgr
import com.velvono.data.info.MediaInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.glide.ImageLoader

class BaseMediaHDHolder(v: View) : AbsViewHolder<MediaInfo>(v) {
    companion object {
        /**
         * Computed once on first use, e.g. a 1080 px display gives 340 (340.2 truncated).
         */
        var mWidth = (Res.displayWidth() * 0.315).toInt()
        /**
         * Copied once, so later changes to mWidth do not update it.
         */
        var mHeight: Int = mWidth
    }

    var mFavFlag: ImageView? = null
    var mFavAble = false

    override fun bind(element: MediaInfo) {
        super.bind(element)
        // The view lookup happens only on the first bind of this holder.
        if (mFavFlag == null) {
            mFavFlag = itemView.findViewById<ImageView>(R.id.btn_fav)
        }
        // Captures this bind's element, so the icon always reflects the current item's url.
        fun updateIcon() {
            val color: Int
            val res: Int
            if (FavoriteMgr.INSTANCE.isFavorite(element.url)) {
                color = R.color.colorActionBar
                res = R.drawable.ic_favorite
            } else {
                color = R.color.white
                res = R.drawable.ic_favorite_border
            }
            mFavFlag?.setImageDrawable(Res.drawable(res, color))
        }
        updateIcon()
        // Setting a new listener on each bind drops the one from the previous element.
        mFavFlag?.setOnClickListener {
            //添加到收藏表
            FavoriteMgr.INSTANCE.onClickFav(ParserInfo().init(element))
            FavoriteMgr.INSTANCE.isFavorite(element.url)
            updateIcon()
        }
        // The layout params are edited in place to the shared square size.
        if (mImgView != null) {
            val params = mImgView!!.layoutParams
            params?.width = mWidth
            params?.height = mHeight
        }
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        ImageLoader.loadAvatar(url, imageView)
    }

    /**
     * The body is left empty, so this holder does not load images.
     */
    override fun onLoadImgs(url: String, imageView: ImageView) {
        //浏览大图 用户自己操作
    }
}
