package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.ButtonHolder

/**
 * Builds a plain ButtonHolder for the BUTTON rows of the game detail list and for the publish
 * button row of type SELF_1 in the game list.
 */
object ButtonHolderCreator : (View) -> ButtonHolder {
    override fun invoke(view: View): ButtonHolder {
        return ButtonHolder(view)
    }
}
