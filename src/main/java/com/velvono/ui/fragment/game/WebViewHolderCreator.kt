/*
 * Wraps each WEBVIEW row view in WebViewFragment's WebViewHolder, cast to AbsViewHolder<IRole> for
 * the row factory.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.news.WebViewFragment

object WebViewHolderCreator : (View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return WebViewFragment.WebViewHolder(view) as AbsViewHolder<IRole>
    }
}
