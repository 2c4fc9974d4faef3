/*
 * Singleton listener holding no state that opens MainSettingFragment from the fragment
 * FragmentNavigator reports as current, doing nothing when there is none.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.velvono.ui.fragment.MainSettingFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator

internal object CommentRenameClick : View.OnClickListener {
    override fun onClick(v: View?) {
        FragmentNavigator.getCurrentFragment()?.let {
            it.start(MainSettingFragment.newInstance())
        }
    }
}
