/*
 * On each click builds a fresh BaseGameInfo from the stored JSON and opens
 * GameDetailViewPagerFragment with it.
 */
package com.velvono.data.info.adapter.holder

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.BaseGameInfo
import com.velvono.ui.fragment.game.GameDetailViewPagerFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator

internal class CommentGameItemClick(private val json: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val baseGameInfoTemp = BaseGameInfo()
        // The cast throws if json is null or is not a JSONObject.
        baseGameInfoTemp.initJson(json as JSONObject)
        FragmentNavigator.start(GameDetailViewPagerFragment.newInstance(baseGameInfoTemp))
    }
}
