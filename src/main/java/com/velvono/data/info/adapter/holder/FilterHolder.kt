/*
 * Renders a filter chip whose label is parsed as HTML. Its text colour and its parent's background
 * switch on the element's `select` flag. Views are found on the first bind. Avatar loads go
 * through `ImageLoader` with its default options, and image loads do nothing.
 */
package com.velvono.data.info.adapter.holder

import android.text.Html
import android.view.View
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.FilterInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.glide.ImageLoader

class FilterHolder(view : View) : AbsViewHolder<FilterInfo>(view) {
    override fun onLoadImgs(url: String, imageView: ImageView) {
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        ImageLoader.load(url, imageView)
    }

    override fun bind(element: FilterInfo) {
        if (mName == null) {
            mName = itemView.findViewById(R.id.name)
            mImgView = itemView.findViewById(R.id.img)
        }
        this.mName?.apply {
            // `Html.fromHtml` renders markup in the name instead of showing the tags as text.
            text = Html.fromHtml(element.name)
        }

        var color = 0
        var bg = 0
        // When selected, the label uses the primary colour on the action-bar-style background.
        // Otherwise it uses the action-bar colour on the plain corner background.
        if (element.select) {
            color = Res.color(R.color.colorPrimary)
            bg = R.drawable.bg_corner_action_bar
        } else {
            color = Res.color(R.color.colorActionBar)
            bg = R.drawable.bg_corner
        }
        this.mName?.apply {
            setTextColor(color)
        }
        // The background is set on the label's parent, which is cast to `View`.
        this.mName?.parent?.apply {
            (this as View).setBackgroundResource(bg)
        }
    }
}
