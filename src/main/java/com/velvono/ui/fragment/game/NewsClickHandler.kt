/*
 * On a BUTTON row click, opens a MandiNewsFragment search for the clicked row's content text.
 * Context and index are ignored.
 */
package com.velvono.ui.fragment.game

import android.content.Context
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.news.MandiNewsFragment

object NewsClickHandler : (IRole, Context, Int) -> Unit {
    override fun invoke(info: IRole, context: Context, index: Int) {
        FragmentNavigator.start(MandiNewsFragment.newSearchFragment(info.content))
    }
}
