/*
 * This gives the row holder its image loading: avatars go through ImageLoader.loadAvatar and other
 * images through ImageLoader.load, so subclasses such as PictureHolder need add nothing.
 */
package com.velvono.data.info.base

import android.view.View
import android.widget.ImageView
import com.velvono.glide.ImageLoader

/**
 * Holder that loads its avatar and images through ImageLoader.
 */
abstract class AbsImageViewHolder<T>(view: View) : AbsViewHolder<T>(view) {
    override fun onLoadAvater(avater: String, imageView: ImageView) {
        ImageLoader.loadAvatar(avater, imageView)
    }

    override fun onLoadImgs(img: String, imageView: ImageView) {
        ImageLoader.load(img, imageView)
    }
}
