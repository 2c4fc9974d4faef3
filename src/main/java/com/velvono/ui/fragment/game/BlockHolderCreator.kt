package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.BaseGameBlockInfoHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

/**
 * Builds the holder for BLOCK_ITEM rows; the cast lets it be registered as a generic IRole holder.
 */
object BlockHolderCreator : (View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return BaseGameBlockInfoHolder(view) as AbsViewHolder<IRole>
    }
}
