/*
 * Creates the view holder for game grid items: a BaseGameItemHolder cast to the generic IRole
 * holder type that the adapter factory registers.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

object HolderCreator: (View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return BaseGameItemHolder(view) as AbsViewHolder<IRole>
    }
}
