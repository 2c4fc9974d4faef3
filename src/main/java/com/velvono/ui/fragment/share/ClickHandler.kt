/*
 * Handles a tap on a market row: it unwraps the MarketEntry held in the AdInfo and, if that entry
 * has info, opens it through a new MarketHelper.
 */
package com.velvono.ui.fragment.share

import android.content.Context
import com.velvono.data.info.AdInfo
import com.velvono.data.info.base.IRole
import com.velvono.share.MarketHelper

object ClickHandler : (IRole, Context, Int) -> Unit {
    override fun invoke(role: IRole, context: Context, position: Int) {
        val entry = (role as AdInfo).mADView as MarketHelper.MarketEntry
        entry?.info?.let {
            val marketHelper = MarketHelper()
            marketHelper.openInMarket(context, it)
        }
    }
}
