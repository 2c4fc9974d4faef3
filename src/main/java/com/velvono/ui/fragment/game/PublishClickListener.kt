/*
 * Click handler for the publish button row: it opens the publish list for the key given at
 * construction and ignores the clicked role and position.
 */
package com.velvono.ui.fragment.game

import android.content.Context
import com.velvono.data.info.base.IRole
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.publish.PublishListFragment

class PublishClickListener(private val publishKey: String): (IRole, Context, Int) -> Unit {
    override fun invoke(role: IRole, context: Context, position: Int) {
        FragmentNavigator.start(PublishListFragment.create(publishKey))
    }
}
