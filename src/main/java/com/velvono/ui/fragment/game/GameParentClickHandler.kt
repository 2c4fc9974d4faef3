/*
 * On a click on a GAME_ITEM_PARENT row, casts it to BaseGameInfo and opens a
 * GameDetailViewPagerFragment for it. Context and index are ignored.
 */
package com.velvono.ui.fragment.game

import android.content.Context
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.navigation.FragmentNavigator

object GameParentClickHandler : (IRole, Context, Int) -> Unit {
    override fun invoke(info: IRole, context: Context, index: Int) {
        FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(info as BaseGameInfo))
    }
}
