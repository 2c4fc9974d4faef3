/*
 * Shows one image of a gallery per row with a "position / total" caption and sets the image view's
 * height to match the image's aspect ratio. `getBigImageInfos` expands a URL list into one
 * `ImageInfo` per URL; each entry holds the same list and its own index. `bind` looks up its views
 * on first use, then loads the cover through Glide. The listener only adjusts layout params and
 * returns false, so Glide still puts the drawable into the view itself.
 */
package com.velvono.data.info.adapter.holder

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.ImageInfo
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.GlideFactory
import com.velvono.glide.ImageLoader

class BigImageHolder(view : View) : AbsImageViewHolder<ImageInfo>(view) {

    companion object {
        /**
         * For three URLs this yields names "1 / 3", "2 / 3", "3 / 3" with `pos` 0, 1, 2. Every
         * entry is assigned the same `imgs` list. An empty list yields an empty result.
         */
        fun getBigImageInfos(imgs: ArrayList<String>, layoutSpanSize : Int = 6): ArrayList<ImageInfo> {
            var result = arrayListOf<ImageInfo>()

            var len = imgs.size
            for (i in 0 until len) {
                val imgInfo = ImageInfo()
                imgInfo.type = IRole.TYPE.BIGPICTURE
                imgInfo.layoutSpanSize = layoutSpanSize
                imgInfo.cover = imgs[i]
                imgInfo.name = "${(i + 1)} / ${imgs.size}"
                imgInfo.imgs = imgs
                imgInfo.pos = i
                result.add(imgInfo)
            }
            return result
        }
    }

    override fun bind(element: ImageInfo) {
        // Views are found once and cached on the holder, so later binds skip `findViewById`.
        if (mImgView == null) {
            mImgView = itemView.findViewById(R.id.img)
            mName = itemView.findViewById(R.id.name)
        }

        this.mName?.apply {
            setText(element.name)
        }

        GlideFactory.withContext(mImgView?.context)
                .load(ImageLoader.formatUrl(element.cover))
                .apply(ImageLoader.defaultOptions())
                .listener(object : RequestListener<Drawable> {
                    // Returning false leaves failure handling to Glide.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        mImgView?.apply {
                            val params = layoutParams
                            params?.apply {
                                // Height is the available width times intrinsic height over
                                // intrinsic width, in integer math. With a display width of 1080
                                // and padding of 30, `len` is 1020, and a 500×250 image gives
                                // 1020*250/500 = 510. A null resource yields 0*…/1 = 0.
                                val len = (Res.displayWidth() - Res.listPadding() * 2)
                                val width = resource?.intrinsicWidth ?: 1
                                val height = resource?.intrinsicHeight ?: 0

                                params?.height = len * height / width
                            }
                        }
                        // Returning false lets Glide go on to set the drawable on `mImgView`.
                        return false
                    }

                })
                .into(mImgView)
    }
}
