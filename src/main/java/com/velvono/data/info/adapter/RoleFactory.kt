/*
 * Maps each kind of list item role to the view holder, layout and click action that show and
 * handle it, for a list adapter to look up. Holders and layouts are keyed by the type's integer
 * viewType, while click and long-click actions are keyed by the TYPE value itself. So the adapter
 * calls getLayout and createViewHolder with the view type it was given, and calls onClick or
 * onLongClick with the role. The constructor fills in built-in entries, then passes the factory to
 * RegisterAD. Since each map holds one entry per key, any entry registered there for an existing
 * type replaces the built-in one.
 */
package com.velvono.data.info.adapter

import android.content.Context
import android.view.View
import com.velvono.ad.RegisterAD
import com.velvono.common.R
import com.velvono.data.info.AdInfo
import com.velvono.data.info.ImageInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.adapter.holder.AdMandiViewHolder
import com.velvono.data.info.adapter.holder.ArticleViewHolder
import com.velvono.data.info.adapter.holder.BaseGameItemHolder
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.adapter.holder.ButtonHolder
import com.velvono.data.info.adapter.holder.CommentViewHolder
import com.velvono.data.info.adapter.holder.FilterHolder
import com.velvono.data.info.adapter.holder.PlayLoopViewHolder
import com.velvono.data.info.adapter.holder.PictureHolder
import com.velvono.data.info.adapter.holder.ReplyViewHolder
import com.velvono.data.info.adapter.holder.BlockTitleHolder
import com.velvono.data.info.adapter.holder.VideoViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.share.BootGameUtils
import com.velvono.share.MarketHelper
import com.velvono.share.ShareUtils
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment
import com.velvono.ui.fragment.share.AppDownloadFragment
import com.zyyoona7.lib.e
import com.zyyoona7.lib.g
import java.util.HashMap

class RoleFactory {
    /**
     * Builders that wrap an inflated item view in a holder, keyed by TYPE.viewType, so several
     * roles that share a view type share one entry.
     */
    private val mHolderMap = HashMap<Int, (View) -> AbsViewHolder<IRole>>()
    /**
     * Layout resource id per viewType; createViewHolder expects a view inflated from the layout
     * stored here under the same key.
     */
    private val mLayoutMap = HashMap<Int, Int>()
    /**
     * Tap actions receive the role, a Context and the item position.
     */
    private val mClickMap = HashMap<IRole.TYPE, (IRole, Context, Int) -> Unit>()
    /**
     * Nothing in this class's defaults fills this map, so it stays empty until registLongClick is
     * called.
     */
    private val mLongClickMap = HashMap<IRole.TYPE, (IRole, Context, Int) -> Unit>()

    /**
     * Defaults go in first so that registrations made by RegisterAD come after them and overwrite
     * them for the same type.
     */
    init {
        registHolders()
        registLayouts()
        registClicks()
        RegisterAD.register(this)
    }

    /**
     * Only checks for a registered action; a missing one is logged at debug level rather than
     * treated as an error.
     */
    fun clickAble(role: IRole): Boolean {
        if (mClickMap.containsKey(role.type)) {
            return true
        }
        g.d("Role factory no find onclick ${role.type}")
        return false
    }

    /**
     * An unregistered type is logged as an error, and the lookup then yields null, which the cast
     * to AbsViewHolder does not accept.
     */
    fun createViewHolder(type: Int, itemView: View): AbsViewHolder<IRole> {
        if (!mHolderMap.containsKey(type)) {
            g.e("Role factory no find holder $type")
        }
        return mHolderMap[type]?.invoke(itemView) as AbsViewHolder<IRole>
    }

    /**
     * As with holders, a missing entry is logged and the null lookup then fails the cast to Int
     * with an exception.
     */
    fun getLayout(viewType: Int): Int {
        if (!mLayoutMap.containsKey(viewType)) {
            g.e("Role factory no find layout $viewType")
        }
        return mLayoutMap[viewType] as Int
    }

    fun longClickAble(role: IRole): Boolean {
        if (mLongClickMap.containsKey(role.type)) {
            return true
        }
        g.d("Role factory no find onlongclick ${role.type}")
        return false
    }

    /**
     * Types without a tap action are silently ignored apart from the debug log in clickAble.
     */
    fun onClick(role: IRole, context: Context, position: Int) {
        if (clickAble(role)) {
            mClickMap[role.type]?.invoke(role, context, position)
        }
    }


    fun onLongClick(role: IRole, context: Context, position: Int) {
        if (longClickAble(role)) {
            mLongClickMap[role.type]?.invoke(role, context, position)
        }
    }

    /**
     * Registers holder, layout and tap action for one type in a single call; any of the three
     * already present for that type is replaced.
     */
    fun regist(
        type: IRole.TYPE, layout: Int,
        createHolder: (View) -> AbsViewHolder<IRole>,
        onClick: (IRole, Context, Int) -> Unit
    ) {
        registHolder(type, createHolder)
        registLayout(type, layout)
        registClick(type, onClick)
    }

    fun registClick(type: IRole.TYPE, onClick: (IRole, Context, Int) -> Unit) {
        mClickMap[type] = onClick
    }


    protected fun registClicks() {
        // The role is cast to AdInfo, so only AdInfo instances may carry the MANDI_AD type.
        registClick(IRole.TYPE.MANDI_AD) { data, context, _ ->
            val info = data as AdInfo
            // App market links open the in-app download page, anything else opens in the browser
            if (info.mBrowserUrl.contains("http://a.app.qq.com/o/simple.jsp?pkgname=")) {
                val pkgName = info.mBrowserUrl.replace("http://a.app.qq.com/o/simple.jsp?pkgname=", "")
                // The share JSON is built inside a lambda, from the ad's URL and cover, and is
                // produced only when the download page invokes it.
                FragmentNavigator.start(
                    AppDownloadFragment.create({
                        MarketHelper.pageParser.buildShareJson(info.mBrowserUrl, info.cover)
                    })
                )
            } else {
                // URLs without the market prefix go to e.a, along with the context and true.
                e.a(context, info.mBrowserUrl, true)
            }
        }
        // An ImageInfo opens the gallery over all its images starting at its pos; any other role
        // opens a single picture from its cover URL.
        registClick(IRole.TYPE.BIGPICTURE) { data, _, _ ->
            if (data is ImageInfo) {
                FragmentNavigator.start(PicturesFragment.newInstance(data.imgs, pos = data.pos))
            } else {
                FragmentNavigator.start(PicturesFragment.fromUrl(data.cover))
            }
        }
        // Video, article and picture roles all open the same favouritable page, built from the
        // role through ParserInfo.init.
        registClick(IRole.TYPE.VIDEO) { data, _, _ ->
            FragmentNavigator.start(FavAbleFragment.newInstance(ParserInfo().init(data)))
        }
        registClick(IRole.TYPE.ARTICLE) { data, _, _ ->
            FragmentNavigator.start(FavAbleFragment.newInstance(ParserInfo().init(data)))
        }
        registClick(IRole.TYPE.PICTURE) { data, _, _ ->
            FragmentNavigator.start(FavAbleFragment.newInstance(ParserInfo().init(data)))
        }
        registClick(IRole.TYPE.SETTING_STAR) { _, context, _ ->
            ShareUtils.showMarketFragment(context)
        }
        registClick(IRole.TYPE.GAME_BOOT) { _, context, _ ->
            BootGameUtils.showBootDialog(context)
        }
    }


    /**
     * Holder builders are stored under the view type, not under the TYPE value, unlike the click
     * maps.
     */
    fun registHolder(type: IRole.TYPE, createHolder: (View) -> AbsViewHolder<IRole>) {
        mHolderMap[type.viewType] = createHolder
    }

    protected fun registHolders() {
        registHolder(IRole.TYPE.BIGPICTURE) { BigImageHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.PICTURE) { PictureHolder(it) }
        registHolder(IRole.TYPE.VIDEO) { VideoViewHolder<IRole>(it) }
        registHolder(IRole.TYPE.ARTICLE) { ArticleViewHolder(it) }
        registHolder(IRole.TYPE.MANDI_AD) { AdMandiViewHolder(it) }
        registHolder(IRole.TYPE.TITLE) { BlockTitleHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.FILTER) { FilterHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.BUTTON) { ButtonHolder(it) }
        registHolder(IRole.TYPE.LOOP_NEWS) { PlayLoopViewHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.COMMENT) { CommentViewHolder(it) as AbsViewHolder<IRole> }
        // The see-all row reuses the plain button holder, but has its own layout.
        registHolder(IRole.TYPE.COMMENT_SEE_ALL) { ButtonHolder(it) }
        // Reply, send and receive rows all use ReplyViewHolder with the item_comment_rich layout,
        // and differ only by view type.
        registHolder(IRole.TYPE.REPLY) { ReplyViewHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.SEND) { ReplyViewHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.RECEIVE) { ReplyViewHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.SETTING_STAR) { BaseGameItemHolder(it) as AbsViewHolder<IRole> }
        registHolder(IRole.TYPE.GAME_BOOT) { BaseGameItemHolder(it) as AbsViewHolder<IRole> }
    }

    fun registLayout(type: IRole.TYPE, layout: Int) {
        mLayoutMap[type.viewType] = layout
    }

    /**
     * Several types share a layout: VIDEO and ARTICLE use item_video, and PICTURE, COMMENT, REPLY,
     * SEND and RECEIVE use item_comment_rich, each paired with its own holder above.
     */
    protected fun registLayouts() {
        registLayout(IRole.TYPE.BIGPICTURE, R.layout.item_image_big)
        registLayout(IRole.TYPE.PICTURE, R.layout.item_comment_rich)
        registLayout(IRole.TYPE.VIDEO, R.layout.item_video)
        registLayout(IRole.TYPE.ARTICLE, R.layout.item_video)
        registLayout(IRole.TYPE.MANDI_AD, R.layout.item_mandi_ad)
        registLayout(IRole.TYPE.TITLE, R.layout.item_title)
        registLayout(IRole.TYPE.FILTER, R.layout.item_filter)
        registLayout(IRole.TYPE.BUTTON, R.layout.item_button)
        registLayout(IRole.TYPE.LOOP_NEWS, R.layout.item_loop_news)
        registLayout(IRole.TYPE.COMMENT, R.layout.item_comment_rich)
        registLayout(IRole.TYPE.COMMENT_SEE_ALL, R.layout.item_comment_see_all)
        registLayout(IRole.TYPE.REPLY, R.layout.item_comment_rich)
        registLayout(IRole.TYPE.SEND, R.layout.item_comment_rich)
        registLayout(IRole.TYPE.RECEIVE, R.layout.item_comment_rich)
        registLayout(IRole.TYPE.SETTING_STAR, R.layout.item_game)
        registLayout(IRole.TYPE.GAME_BOOT, R.layout.item_boot)
    }


    /**
     * The only way long-click actions are added; a later call for the same type replaces the
     * earlier action.
     */
    fun registLongClick(type: IRole.TYPE, onClick: (IRole, Context, Int) -> Unit) {
        mLongClickMap[type] = onClick
    }

}
