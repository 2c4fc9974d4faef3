/*
 * Creates a BaseGameParentHolder for each GAME_ITEM_PARENT row view, cast to AbsViewHolder<IRole>
 * so the row factory can hold it.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.BaseGameParentHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

object GameParentHolderCreator : (View) -> AbsViewHolder<IRole> {
    override fun invoke(view: View): AbsViewHolder<IRole> {
        return BaseGameParentHolder(view) as AbsViewHolder<IRole>
    }
}
