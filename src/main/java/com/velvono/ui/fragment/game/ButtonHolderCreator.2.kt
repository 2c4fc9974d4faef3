package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.ButtonHolder

/**
 * Builds the holder for the publish button row of type SELF_1.
 */
object ButtonHolderCreator : (View) -> ButtonHolder {
    override fun invoke(view: View): ButtonHolder {
        return ButtonHolder(view)
    }
}
