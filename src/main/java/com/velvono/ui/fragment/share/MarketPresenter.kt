/*
 * Builds the share page's item list, but only for the first page. The list holds an optional share
 * button, some rating titles, the market entries sorted by descending rate as grid cells, and a
 * share hint button. The presenter shows that list, then shows whatever GlobeSetting.getMandiApps
 * returns. load reports success through done whatever page is asked.
 */
package com.velvono.ui.fragment.share

import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.AdInfo
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BasePresenter
import com.velvono.share.MarketHelper
import com.velvono.ui.base.LoadListener
import com.velvono.ui.base.RoleContracts

class MarketPresenter : BasePresenter<RoleContracts.RoleView>(), LoadListener {

    /**
     * Empty until setShareText is called; a blank value leaves the share button out of the list.
     */
    private var shareText = ""

    fun setShareText(text: String) {
        shareText = text
    }

    fun getShareHint(): String {
        // Every literal "app" in the hint is swapped for the app name.
        return Res.str(R.string.hint_share_to_friend).replace("app", Res.str(R.string.app_name))
    }

    override fun load(done: (Boolean) -> Unit) {
        super.load(done)

        val selfApps = ArrayList<IRole>()
        // Later pages add nothing and only report done(true).
        if (getPageIndex() == 0) {
            if (shareText.isNotBlank()) {
                val shareButton = BlockTitleInfo.newInstance(shareText)
                shareButton.type = IRole.TYPE.BUTTON
                selfApps.add(shareButton)
            }
            selfApps.add(BlockTitleInfo.newInstance(Res.str(R.string.hint_star3)))

            val marketApps = MarketHelper().listMarketApps().sortedWith(MadViewComparator<MarketHelper.MarketEntry>())
            marketApps.forEach {
                val appInfo = AdInfo()
                appInfo.type = IRole.TYPE.SELF_1
                appInfo.madView = it
                // Span depends on how many entries there are: one fills span 6, two or four take 3
                // each, and any other count, such as three, takes 2 each.
                appInfo.layoutSpanSize = when (marketApps.size) {
                    1 -> 6
                    2 -> 3
                    4 -> 3
                    else -> 2
                }
                selfApps.add(appInfo)
            }

            selfApps.add(BlockTitleInfo.newInstance(Res.str(R.string.hint_star2)))
            selfApps.add(BlockTitleInfo.newInstance(Res.str(R.string.hint_star1)))
            selfApps.add(BlockTitleInfo.newInstance(" "))

            val hint = SimpleRoleInfo()
            hint.type = IRole.TYPE.BUTTON
            hint.name = getShareHint()
            selfApps.add(hint)

            // The built list is shown first; the mandi apps callback then passes its own list to
            // showRoles.
            mView?.showRoles(selfApps)
            GlobeSetting.getMandiApps {
                this@MarketPresenter.mView?.showRoles(it)
            }
        }

        done(true)

        val controller = object : OnSocialCallBack() {
            override fun OnFail(msg: String) {
                this@MarketPresenter.mView?.showError(msg)
                done(false)
            }

            override fun OnSucceed() {
                for (commentInfo in mComments) {
                    commentInfo.includeAd = false
                }
                this@MarketPresenter.mView?.showRoles(mComments as ArrayList<IRole>)
                done(true)
            }
        }
    }
}
