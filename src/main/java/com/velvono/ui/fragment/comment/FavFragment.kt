package com.velvono.ui.fragment.comment

import android.os.Bundle
import com.velvono.data.info.FavoriteMgr
import com.velvono.mvp.BasePresenter
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment

/**
 * The saved favourites, read again on each refresh.
 */
class FavFragment : RoleFragment(), RoleContracts.RoleView {

    override val presenter = FavPresenter()

    class FavPresenter : BasePresenter<RoleContracts.RoleView>() {
        // All favourites come on the first page
        override fun load(done: (Boolean) -> Unit) {
            // The base load runs before the page check.
            super.load(done)
            if (pageIndex == 0) {
                mView?.showRoles(FavoriteMgr.INSTANCE.favoriteAsIRole)
            }
            done(true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startRefresh()
    }

    // Read again each time its tab is shown, so a favourite added or removed meanwhile shows
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // view != null skips the hint that comes before the view exists, when there is no list to
        // refresh yet.
        if (isVisibleToUser && view != null) startRefresh()
    }
}
