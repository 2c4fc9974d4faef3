/*
 * A base fragment that lists IRole items in a grid RecyclerView wrapped in a pull-to-refresh view.
 * It mixes in native ads taken from a pool that all instances share, and it can show a comment bar
 * for a topic. Data is driven by the presenter: refreshData and loadMore call it only when it
 * implements LoadListener, and it hands items back through showRoles or showRolesAt, which first
 * add an ad via fillAds. onCreateView has to run before anything touches mRecycleView, mAdapter or
 * mRefreshView, because it sets those lateinit fields. onActivityCreated then wires comment
 * sending when the presenter is a TopicHost, and a successful post refreshes the list.
 */
package com.velvono.ui.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.andview.refreshview.XRefreshView
import com.velvono.common.R
import com.velvono.share.LogTags
import com.velvono.share.SendMsgController
import com.velvono.share.ShareUtils
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.OnAdCallback
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.AdInfo
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.adapter.RoleAdapter
import com.velvono.data.info.adapter.RoleFactory
import com.velvono.data.info.base.IRole
import com.velvono.mvp.BaseMvpFragment
import com.velvono.mvp.Presenter
import com.velvono.ui.fragment.SendMsgFragment
import com.velvono.ui.fragment.comment.ReplyFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.ui.view.LoadingView
import com.velvono.ui.view.SWRefreshView
import com.velvono.ui.view.ToolbarTab
import com.velvono.ui.view.XRecycleView
import com.zyyoona7.lib.c_2
import com.zyyoona7.lib.g

import java.util.ArrayList
import java.util.Random

/**
 * Subclasses tune the screen by overriding getLayoutRes, spanCount, getMessageType, isShowBanner
 * and mEnablePullRefresh. Any layout they supply must contain the ids the code force-unwraps, such
 * as xrecyclerview, xrefreshview, comment_count_icon, btn_share and sending_state.
 */
abstract class RoleFragment : BaseMvpFragment<RoleContracts.RoleView, Presenter<RoleContracts.RoleView>>(), RoleContracts.RoleView {

    private var mShare: ImageView? = null
    /**
     * Set in initRecycleView during onCreateView; reading it before then throws
     * UninitializedPropertyAccessException, as do mRefreshView and mAdapter.
     */
    lateinit var mRecycleView: XRecycleView
    lateinit var mRefreshView: SWRefreshView
    lateinit var mAdapter: RoleAdapter
    private var mLoadingView: LoadingView? = null

    /**
     * Holds the comment input state (send button, countdown, target and message ids) that
     * onActivityCreated wires up and the send callback reads.
     */
    val mCommentHelper: SendMsgController = SendMsgController()
    private var mCommentCount: ToolbarTab? = null
    private var mCommentIcon: ImageView? = null
    // 输入框部分
    private var mCreateButton: View? = null
    private var mContainEdit: View? = null
    private var mShowSendButton: TextView? = null
    private var mSendingState: TextView? = null

    // 广告部分
    private var mFirstLoad = false
    private var mShowBanner = false

    open val mEnablePullRefresh: Boolean = true

    val mFactory = RoleFactory() // 标志类型的 实体信息和创建的 VH 对应

    /**
     * Ads this fragment has taken from the shared pool and shown; onDetach destroys exactly these,
     * leaving ads still in the pool for other fragments.
     */
    private val mShowedAds = ArrayList<AdInfo>()

    private fun initRecycleView(view: View) {

        // The adapter starts empty; the same mFactory maps each IRole type to its view holder and
        // to the click handlers registered just below.
        mAdapter = RoleAdapter(arrayListOf<IRole>(), mFactory)

        // Expands a "see all" row in place: it is replaced by its replies at the same index, and
        // each reply copies its span size. Example: the row at index 4 with 3 replies is removed,
        // the replies fill 4 to 6, and every later item shifts down by 2.
        mFactory.registClick(IRole.TYPE.COMMENT_SEE_ALL) { role, _, _ ->
            if (role is CommentInfo) {
                with(mAdapter) {
                    val i = mElements.indexOf(role)
                    mElements.remove(role)
                    role.replays.forEach {
                        it.layoutSpanSize = role.layoutSpanSize
                    }
                    mElements.addAll(i, role.replays)
                    notifyDataSetChanged()
                }
            }
        }

        // Tapping a comment opens the reply screen; the callback passed to it refreshes this list
        // afterwards, so new replies show up.
        mFactory.registClick(IRole.TYPE.COMMENT) { role, _, _ ->
            FragmentNavigator.start(ReplyFragment.newInstance(role as CommentInfo) {
                startRefresh()
            })
        }

        with(view.findViewById<XRecycleView>(R.id.xrecyclerview)!!) {
            mRecycleView = this

            addDividerDecoration()
            disableAnimate()
            // The grid has spanCount columns (6 by default), so an item whose layoutSpanSize
            // equals spanCount, as pollAd sets for ads, takes a whole row.
            layoutManager = MyGridLayoutManager(context, spanCount)
            adapter = mAdapter
            setRecyclerListener(RecycleItemListener()) // 加入回收 listener
        }

    }

    private class RecycleItemListener : RecyclerView.RecyclerListener {
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        }
    }

    // 忽略外部设置的 SpanSizeLookup，只能通过 setSpanSizeLookupSuper 设置。
    class MyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

        /**
         * The only way to install a SpanSizeLookup, because the override below discards the one
         * given to setSpanSizeLookup.
         */
        fun setSpanSizeLookupSuper(spanSizeLookup: SpanSizeLookup) {
            super.setSpanSizeLookup(spanSizeLookup)
        }

        override fun setSpanSizeLookup(spanSizeLookup: SpanSizeLookup) {
        }

    }
    /**
     * 子类可以修改 spanCount 来改变显示效果
     */
    open val spanCount: Int
        get() = mSpanCount

    /**
     * A pull-down calls refreshData, and reaching the bottom of the list calls loadMore silently,
     * so paging happens without the user releasing a footer.
     */
    private fun initRefreshView(view: View) {
        with(view.findViewById<SWRefreshView>(R.id.xrefreshview)!!) {
            mRefreshView = this
            setPullRefreshEnable(this@RoleFragment.mEnablePullRefresh) // 是否允许强制刷新，关闭后只能点击按钮刷新或者自动刷新
            setPullLoadEnable(true) // 是否可以加载更多
            setSilenceLoadMore(true) // 设置为上拉加载更多的静默模式；true：在RecyclerView滑动到最底部的时候就会执行加载
            setAutoLoadMore(true)
            enableReleaseToLoadMore(false) // 是否松开才加载更多
            enableRecyclerViewPullUp(true)
            enablePullUpWhenLoadCompleted(true)
            setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh(isPullDown: Boolean) {
                    super.onRefresh(isPullDown)
                    refreshData()
                }

                override fun onLoadMore(isSilence: Boolean) {
                    super.onLoadMore(isSilence)
                    loadMore()
                }
            })
        }
    }

    /**
     * Read in onActivityCreated: MESSAGE shows the comment icon and count, while FILTER and SEARCH
     * hide them.
     */
    open fun getMessageType(): SendMsgFragment.SendType {
        return SendMsgFragment.SendType.MESSAGE
    }
    // 顶部的评论数目
    private fun showCommentIcon() {
        mCommentIcon?.visibility = View.VISIBLE
        mCommentCount?.visibility = View.VISIBLE
        mCommentIcon?.setImageDrawable(Res.drawable(R.drawable.ic_comment, R.color.colorActionBar))
    }

    private fun hideCommentIcon() {
        mCommentIcon?.visibility = View.GONE
        mCommentCount?.visibility = View.GONE
    }

    fun logLifecycle(msg: String) {
    }

    /**
     * The share icon, sending state and comment icon views are force-unwrapped, so the layout must
     * have them. The comment count, edit container, create button and send button may be missing;
     * they then stay null and every use is null-safe.
     */
    open fun initToolbar(view: View) {
        mCommentCount = view.findViewById(R.id.comment_count)
        mCommentIcon = view.findViewById<ImageView>(R.id.comment_count_icon)!!
        mShare = view.findViewById<ImageView>(R.id.btn_share)!!
        mShare?.setImageDrawable(Res.drawable(R.drawable.icon_share, R.color.colorActionBar))
        mShare?.setOnClickListener {
            ShareUtils.shareContent("玩转影剧的利器\n" + "是时候展示真正的技术了")
        }

        // 是否显示评论输入框部分
        mContainEdit = view.findViewById(R.id.contain_edit)
        mCreateButton = view.findViewById(R.id.btn_create)
        mSendingState = view.findViewById<TextView>(R.id.sending_state)!!

        mShowSendButton = view.findViewById(R.id.btn_show_send)
    }

    /**
     * fillAds runs first so that an ad it adds is counted in roles.size for the insert
     * notification.
     */
    override fun showRoles(roles: ArrayList<IRole>) {
        fillAds(roles)
        val start = mAdapter.itemCount
        mAdapter.addItems(roles)
        // start is the count before adding, where the new items begin
        mAdapter.notifyItemRangeInserted(start, roles.size)
    }


    override fun showError(msg: String) {
        showToast(msg)
        mLoadingView?.hideLoading()
    }

    /**
     * Inserts at an arbitrary position, so it redraws the whole list instead of notifying a range.
     */
    override fun showRolesAt(roles: ArrayList<IRole>, index: Int) {
        fillAds(roles)
        mAdapter.addItems(roles, index)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * mFirstLoad is true only when the batch comes from loadMore, so an empty load-more page gets
     * no ad, while a refresh asks for one even when empty. The flag is cleared after every batch.
     */
    fun fillAds(roles: ArrayList<IRole>) {
        if (!mFirstLoad || roles.size != 0) { // 非加载更多, 或者有数据的时候才会加广告
            AdMgr.addNativeToIRole(roles, pollAd())
        }
        mFirstLoad = false
    }

    /**
     * 输入框上面的创建按钮
     */
    fun setCreateClickListener(click: (View) -> Unit) {
        // Swaps the comment input area for a single create button that runs the given click.
        mContainEdit?.visibility = View.GONE
        mCreateButton?.visibility = View.VISIBLE
        mCreateButton?.setOnClickListener(click)
    }

    /**
     * 刷新
     */
    @CallSuper
    open fun refreshData() {
        g.b("onXRefresh")
        mLoadingView?.showLoading()
        if (presenter is LoadListener) {
            clearAdapter() // 更新数据之前我们需要清空数据列表
            (presenter as LoadListener).refresh {
                stopRefresh()
                bindCommentCount()
            }
        }
    }

    override fun isNeedLoadMore(): Boolean = super.isNeedLoadMore()

    // 评论后刷新
    open fun onCommentSent() {
        // Goes through the refresh view, whose listener then calls refreshData.
        startRefresh()
    }

    protected open fun clearAdapter() {
        mAdapter.removeAll()
    }

    /**
     * 加载更多
     */
    @CallSuper
    open fun loadMore() {
        // Ads are preloaded first so the pool can refill before this page's ad is polled.
        // mFirstLoad marks the coming batch as load-more for fillAds, and the presenter's callback
        // passes on whether data arrived to stopLoadMore.
        preloadAds()
        mLoadingView?.showLoading()
        mFirstLoad = true
        if (presenter is LoadListener) {
            (presenter as LoadListener).loadMore { stopLoadMore(it) }
        }
    }

    /**
     * The comment bar is set up only when the presenter is a TopicHost; otherwise the edit
     * container is hidden.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 评论部分
        if (presenter is TopicHost) {
            when (getMessageType()) {
                SendMsgFragment.SendType.FILTER,
                SendMsgFragment.SendType.SEARCH -> {
                    hideCommentIcon()
                }
                SendMsgFragment.SendType.MESSAGE -> {
                    showCommentIcon()
                    bindCommentCount()
                }
            }

            mCommentHelper.setSendButton(mSendingState)
            mCommentHelper.bindButton(mShowSendButton, getMessageType(), Res.str(R.string.hint_chat))

            val font = Res.fontMiddle()
            val drawable = Res.drawable(R.drawable.icon_write, R.color.colorActionBar, font, font)
            mShowSendButton?.setCompoundDrawables(drawable, null, null, null)

            // 评论
            mCommentHelper.setSendCallback(fun(content: String, urls: ArrayList<String>) {
                // The helper's counter is set from the number of attached image URLs before the
                // post starts.
                mCommentHelper.setCounter(urls.size)
                g.b("$content $urls")
                if (presenter is TopicHost) {
                    val topic = presenter as TopicHost

                    mCommentHelper.showSending()
                    // The topic's key, title and url identify where the comment goes. The message
                    // sent is mCommentHelper.msgId followed by the typed content. The last lambda
                    // receives a seconds value that the helper shows as a countdown.
                    CommentAPI.postCommentWithLocalImg(topic.key, topic.title, topic.url, mCommentHelper.targetId, mCommentHelper.msgId + content, urls, object : OnSocialCallBack() {
                        override fun OnFail(msg: String) {
                            showToast(msg)
                            mCommentHelper.hideSendButton()
                        }

                        // Success reloads the list via onCommentSent, so the new comment appears.
                        override fun OnSucceed() {
                            onCommentSent()
                            mCommentHelper.hideSendButton()
                        }
                    },fun(second:Int){
                        mCommentHelper.showCountdown(second)
                    })
                }
            })
        } else {
            mContainEdit?.visibility = View.GONE
        }
    }

    /**
     * Default column count for the grid behind the spanCount getter; an item whose layoutSpanSize
     * is 6 fills a whole row.
     */
    private val mSpanCount = 6

    /**
     * 绑定评论数目，并设置点击跳到第一条评论
     * 在刷新完成之后被调用
     */
    open fun bindCommentCount() {
        // The count view shows topic.page as its text. Its click scrolls to the first comment, and
        // only when getFirstCommentPos returns 0 or more.
        if (presenter is TopicHost) {
            val topic: TopicHost = presenter as TopicHost
            mCommentCount?.initActive(R.drawable.ic_null, topic.page.toString())
            mCommentCount?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mAdapter.getFirstCommentPos() >= 0) {
                        mRecycleView.smoothScrollToPosition(mAdapter.getFirstCommentPos())
                    }
                }
            })
        }
    }

    /**
     * Open so subclasses can change or drop the vertical divider between rows.
     */
    open fun addDividerDecoration() {
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(Res.drawable(R.drawable.ic_divider, R.color.colorDivider))
        mRecycleView.addItemDecoration(decoration)
    }

    /**
     * 预加载广告
     */
    fun preloadAds() {
        // A reload starts only when the shared pool holds 5 ads or fewer. It is skipped when the
        // fragment has no activity, for example after detach.
        if (adPool.size <= 5) { // 池子里的数据不多于5就去刷新
            // loadNativeAds does nothing while a load runs (如果正在加载，那么就不操作)
            activity?.let {
                loadNativeAds(it)
            }
        }
    }

    /**
     * 取
     * 取出完毕之后刷新
     * 加入已经显示的 List
     */
    @Synchronized
    fun pollAd(): AdInfo? {
        if (adPool.size == 0) {
            preloadAds()
            return null
        }

        val roll = Random().nextInt(adPool.size)
        val info = adPool[roll]
        mShowedAds.add(info)
        adPool.remove(info)
        val leftCount = adPool.size
        if (leftCount in 1..(AdMgr.NATIVE_COUNT * 0.4).toInt()) {
            preloadAds()
        }
        g.F("getAD all ad = ${adPool.size} showed = ${mShowedAds.size}", LogTags.instance.adTag)
        info.layoutSpanSize = spanCount
        return info
    }

    open fun getLayoutRes(): Int {
        return R.layout.fragment_role
    }

    /**
     * Preloading on attach gives the pool time to fill before the first page arrives.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        preloadAds()
        logLifecycle("attach")
    }

    open fun isShowBanner(): Boolean {
        return mShowBanner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without a parent and then built in order: list, refresh view,
        // toolbar, loading view and optional banner.
        val view = inflater.inflate(getLayoutRes(), null, false)
        initRecycleView(view)
        initRefreshView(view)

        if (ShareUtils.isDebugVersion()) {
            val statusBarHeight: Int = CoordinatorTabLayout.SystemView.getStatusBarHeight(activity)
            g.G("statusBarHeight px $statusBarHeight dp=" + c_2.c(context!!, statusBarHeight), LogTags.instance.baseTag)
        }

        val subToolBar = view.findViewById<ViewGroup>(R.id.sub_toolbar)
        // On API 19 and up, the sub toolbar gets top padding equal to the status bar height, so
        // its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= 19) subToolBar?.setPadding(0, CoordinatorTabLayout.SystemView.getStatusBarHeight(activity), 0, 0) // 增加状态栏高度的 paddingTop

        initToolbar(view)

        mLoadingView = LoadingView.findLoadingView(view)

        // A banner is shown only when isShowBanner is true and the layout has a contain_ad
        // container.
        if (isShowBanner()) {
            val adTabHost: ViewGroup? = view.findViewById(R.id.contain_ad)
            if (adTabHost != null) AdMgr.showBanner(_mActivity, adTabHost)
        }
        return view
    }

    /**
     * Only ads this fragment displayed are destroyed; the shared pool is left untouched.
     */
    override fun onDetach() {
        super.onDetach()
        logLifecycle("onDetach")
        AdMgr.destoryNativeAds(mShowedAds)
        g.F("clear ad ${mShowedAds.size}", LogTags.instance.adTag)
    }

    // Through the refresh view, which holds back load-more until stopRefresh.
    open fun startRefresh() {
        mRefreshView.startRefresh()
    }

    // 括号内默认值为 true
    open fun stopLoadMore(hasData: Boolean = true) {
        // Passes hasData on to the refresh view so it knows whether this load-more returned items,
        // then hides the loader.
        mRefreshView.stopLoadMore(hasData)
        mLoadingView?.hideLoading()
    }

    open fun stopRefresh() {
        mRefreshView.stopRefresh()
        mLoadingView?.hideLoading()
    }


    /**
     * Lets subclasses or callers redraw items in place without changing the list's size.
     */
    fun notifyRangeChanged(start: Int, count: Int) {
        mAdapter.notifyItemRangeChanged(start, count)
    }

    companion object {
        /**
         * Shared by all instances, so while one load is running, a preload from any fragment is
         * ignored.
         */
        var loading = false
        // 广告池子
        var adPool = ArrayList<AdInfo>()
            /**
             * One pool for every RoleFragment. Only this object can replace the list, but pollAd
             * removes from it and loadNativeAds adds to it.
             */
            private set

        /**
         * A successful load appends mNaviteAds to the pool. Both success and failure clear the
         * flag, so a later preloadAds can try again.
         */
        fun loadNativeAds(activity: Activity) {
            if (loading) return
            startLoading()
            AdMgr.getNativeAds(activity, object : OnAdCallback() {
                override fun OnSucceed() {
                    adPool.addAll(mNaviteAds)
                    loading = false
                }

                override fun Onfail(adname: String, msg: String) {
                    loading = false
                }
            })
        }

        fun startLoading() {
            // Set at once: set later from a background task it could outlive an answer that came first.
            loading = true
        }
    }

}
