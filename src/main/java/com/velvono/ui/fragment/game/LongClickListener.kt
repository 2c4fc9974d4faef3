/*
 * Long-pressing a game item always opens its tabbed detail screen with the default tabs, even in
 * pick mode, since this listener never checks the pick handler.
 */
package com.velvono.ui.fragment.game

import android.content.Context
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.navigation.FragmentNavigator

object LongClickListener : (IRole, Context, Int) -> Unit {
    override fun invoke(role: IRole, context: Context, position: Int) {
        FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(role as BaseGameInfo))
    }
}
