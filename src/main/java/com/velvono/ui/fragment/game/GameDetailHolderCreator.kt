/*
 * Creates a BaseGameDetailHolder for each GAME_DETAIL row view, returned through an unchecked cast
 * as AbsViewHolder<IRole> for the factory.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.BaseGameDetailHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

object GameDetailHolderCreator : (View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return BaseGameDetailHolder(view) as AbsViewHolder<IRole>
    }
}
