/*
 * Creates a plain RoleHolder for each SKILL row view in the game detail list.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.RoleHolder

object RoleHolderCreator : (View) -> RoleHolder {
    override fun invoke(view: View): RoleHolder {
        return RoleHolder(view)
    }
}
