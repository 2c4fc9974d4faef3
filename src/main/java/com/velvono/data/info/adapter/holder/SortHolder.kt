/*
 * Row holder that, after the base binding, shows only the sort icon tinted with colorActionBar;
 * both image hooks are overridden empty so the base class loads no pictures into it.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

internal class SortHolder(view: View) : AbsViewHolder<IRole>(view) {
    override fun bind(element: IRole) {
        super.bind(element)

        // If mImgView is null, the ?. call skips it and the row shows no icon.
        mImgView?.setImageDrawable(Res.drawable(R.drawable.icon_sort, R.color.colorActionBar))
    }

    // this row only shows the sort icon, so no images are loaded
    override fun onLoadImgs(url: String, imageView: ImageView) {
    }

    /**
     * Empty for the same reason as onLoadImgs: the avatar URL is ignored.
     */
    override fun onLoadAvater(url: String, imageView: ImageView) {
    }

}
