/*
 * Shows a swipe-back list page with a titled toolbar, filled by MarketPresenter and wired per row
 * type through mFactory. newInstance stores the share text in the arguments, and onActivityCreated
 * passes that text to the presenter before it starts the refresh. Layouts, holders and click
 * handlers are registered in onViewCreated, which runs before onActivityCreated, so the factory is
 * ready when the rows arrive.
 */
package com.velvono.ui.fragment.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.AdInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole.TYPE
import com.velvono.share.MarketHelper
import com.velvono.share.ShareUtils
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class MarketFragment : RoleFragment(), RoleContracts.RoleView {

    companion object {

        private val ARG_CONTENT = "arg_content"

        /**
         * The argument bundle is kept when the fragment is re-created, so the text comes back with
         * the fragment.
         */
        fun newInstance(content: String = ""): MarketFragment {
            val bundle = Bundle()
            bundle.putString(ARG_CONTENT, content)
            val fragment = MarketFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Nothing in this class sets it to true, so isShowBanner always returns false.
     */
    private var showBanner = false
    override val presenter = MarketPresenter()

    override fun bindCommentCount() {
    }

    override fun isShowBanner(): Boolean {
        return showBanner
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_role_transparent
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mCommentHelper.setHint(Res.str(R.string.hint_create_app))
        // Missing arguments or a missing key fall back to an empty string, and the text is set
        // before startRefresh begins.
        presenter.setShareText(arguments?.getString(ARG_CONTENT) ?: "")
        startRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarDelegate().bind(view.findViewById<ToolbarHint>(R.id.sub_toolbar)!!)
                .title(Res.str(R.string.title_support))
                .initBackAbleToolbar(this)


        // The row whose name equals the presenter's share hint shares content, and every other
        // BUTTON row opens the app in the market.
        mFactory.registClick(TYPE.BUTTON) { role, _, _ ->
            val hint = role.name
            if (hint == presenter.getShareHint()) {
                ShareUtils.shareContent()
            } else {
                ShareUtils.openAppInMarket()
            }
        }
        mFactory.registLayout(TYPE.TITLE, R.layout.item_title_center)
        mFactory.registLayout(TYPE.SELF_1, R.layout.item_game)
        // SELF_1 rows are built by HolderFactory, which always creates MarketEntryHolder, so their
        // data must be AdInfo.
        mFactory.registHolder(TYPE.SELF_1, HolderFactory)
        mFactory.registClick(TYPE.SELF_1,ClickHandler)

    }

    /**
     * Binds a SELF_1 row from the MarketEntry in AdInfo.mADView and loads its icon and label
     * through the item view's PackageManager; the avatar and image load hooks are overridden to do
     * nothing.
     */
    class MarketEntryHolder(view: View) : AbsViewHolder<AdInfo>(view) {

        override fun bind(element: AdInfo) {
            super.bind(element)
            val context = itemView.context
            val entry = element.mADView as MarketHelper.MarketEntry
            // An entry whose info is null throws here during bind.
            val info = entry.info!!
            val icon = info.loadIcon(context.packageManager)
            mImgView?.setImageDrawable(icon)
            mName?.text = entry.info!!.loadLabel(context.packageManager)
        }

        override fun onLoadAvater(url: String, imageView: ImageView) {
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {
        }
    }

}
