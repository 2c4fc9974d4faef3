/*
 * Builds a MarketEntryHolder for any view, cast to AbsViewHolder<IRole> so MarketFragment can
 * register it as a row holder.
 */
package com.velvono.ui.fragment.share

import android.view.View
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

object HolderFactory : (View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return MarketFragment.MarketEntryHolder(view) as AbsViewHolder<IRole>
    }
}
