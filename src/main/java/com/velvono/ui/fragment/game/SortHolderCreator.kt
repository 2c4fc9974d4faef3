/*
 * Builds a SortHolder for each sort row view, through a private helper that only calls the
 * constructor.
 */
package com.velvono.ui.fragment.game

import android.view.View
import com.velvono.data.info.adapter.holder.SortHolder

internal object SortHolderCreator : (View) -> SortHolder {
    override fun invoke(view: View): SortHolder {
        return createHolder(view)
    }

    private fun createHolder(view: View): SortHolder {
        return SortHolder(view)
    }
}
