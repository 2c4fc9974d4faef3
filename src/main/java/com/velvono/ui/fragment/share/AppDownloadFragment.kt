/*
 * Shows a download screen whose rows come from SharePresenter, fed by the JSON loader passed to
 * create. create stores that loader in the static SharePresenter.jsonProvider, so the most recent
 * call supplies the loader for every instance. onActivityCreated starts a refresh and registers
 * layouts, holders and a click handler for title, filter and game-item rows. onViewCreated sets
 * the toolbar title and back button.
 */
package com.velvono.ui.fragment.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.FilterHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class AppDownloadFragment : RoleFragment(), RoleContracts.RoleView {

    override val presenter = SharePresenter()
    private var showBanner = false

    override fun getLayoutRes(): Int  = R.layout.fragment_role_transparent

    /**
     * The empty body means no comment count is bound on this screen.
     */
    override fun bindCommentCount() {
    }

    /**
     * showBanner is never changed here, so the banner stays hidden.
     */
    override fun isShowBanner(): Boolean =showBanner
    override fun onActivityCreated(savedInstanceState: Bundle?) {
         super.onActivityCreated(savedInstanceState)
        startRefresh()
        mFactory.registLayout(IRole.TYPE.TITLE,R.layout.item_des_list_padding)
        // A filter row with key "copy" runs downloadAction; a row with any other key runs
        // openAction.
        mFactory.registClick(IRole.TYPE.FILTER){role,context,_->
            if (role.key == "copy"){
                presenter.downloadAction.invoke()
            }else{
                presenter.openAction.invoke()
            }
    }
        mFactory.registHolder(IRole.TYPE.FILTER,FilterHolderFactory)
        mFactory.registLayout(IRole.TYPE.FILTER, R.layout.item_filter)
        // Game items need both this layout and the holder below, under the same type.
        mFactory.registLayout(IRole.TYPE.GAME_ITEM, R.layout.item_game)
        mFactory.registHolder(IRole.TYPE.GAME_ITEM,GameItemHolderFactory)
    }

    object FilterHolderFactory: (View)-> AbsViewHolder<IRole>{
        override operator fun invoke(view: View): AbsViewHolder<IRole> = FilterHolder(view) as AbsViewHolder<IRole>

    }
    object GameItemHolderFactory: (View)-> AbsViewHolder<IRole>{
        override operator fun invoke(view: View): AbsViewHolder<IRole> = BaseGameItemHolder(view) as AbsViewHolder<IRole>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View {
        // The !! throws if the swipe-back wrapper returns null.
        return attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain a ToolbarHint with id sub_toolbar, or the !! throws.
        val bar = ToolbarDelegate().bind(view.findViewById<ToolbarHint>(R.id.sub_toolbar)!!)
        bar.title(Res.str(R.string.btn_download)).initBackAbleToolbar(this)
    }

    companion object AppDownloadFactory{
        private const val contentArg = "arg_content"
        fun create(loader:()->JSONObject,title:String= ""):AppDownloadFragment{
            // This is a static assignment, so it replaces the loader for all existing instances as
            // well.
            SharePresenter.jsonProvider = loader
            val args = Bundle()
            return AppDownloadFragment().apply { arguments =args }
        }
    }
}
