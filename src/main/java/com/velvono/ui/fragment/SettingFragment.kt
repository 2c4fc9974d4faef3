/*
 * Shows the app's settings screen as a list of role items: a star-rating row, an account editor
 * for non-VIP users, share and feedback rows, system options and a changelog built from the app
 * config. onViewCreated registers two layouts and holders, wires one click handler for plain
 * setting rows and shows the list built by SettingPresenter. The account row binds avatar, name
 * and contact views; picking an avatar goes through the image selector, onActivityResult uploads
 * the chosen file through CommentAPI, and submitAccount then sends name, avatar and contact to
 * LoginAPI.doLogin. Three display toggles restart the app through RebootActivity so their new
 * value takes effect.
 */
package com.velvono.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velvono.ad.base.AdMgr
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BlockTitleInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.ImageLoader
import com.velvono.mvp.BasePresenter
import com.velvono.mvp.Presenter
import com.velvono.share.JsonUtil
import com.velvono.share.ShareUtils
import com.velvono.ui.RebootActivity
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.zyyoona7.lib.a
import org.jetbrains.anko.toast

open class SettingFragment : RoleFragment(), RoleContracts.RoleView {

    /**
     * isVip is a getter, so each buildItems call reads the current VIP state from AdMgr rather
     * than a value cached at class load.
     */
    companion object {
        /**
         * 是否是 VIP 用户
         */
        val isVip: Boolean
            get() = AdMgr.isVip()

        /**
         * 选择图片
         */
        fun pickAvatar(fragment: BaseFragment, singleton: Boolean = true) {
            // 结果在 onActivityResult 中按 PICK_AVATAR 请求码返回
            val config = com.yuyh.library.imgsel.d.b_2.a_2()
                    .ai(false)
                    .aj(false)
                    .by(Res.color(R.color.colorActionBar))
                    .bx(Res.color(R.color.colorActionActive))
                    .bt(Res.color(R.color.colorActionBar))
                    .bu(R.drawable.ic_arrow)
                    .bj(Res.str(R.string.hint_select_picture))
                    .bv(Res.color(R.color.colorActionActive))
                    .bw(Res.color(R.color.colorActionBar))
                    .g(1, 1, 200, 200)
                    .ah(singleton)
                    .ak(false)
                    .bs(1)
                    .pb()

            com.yuyh.library.imgsel.a_2.oY().a(fragment, config, RequestCode.PICK_AVATAR)
        }
    }

    /**
     * These four are set only when AccountViewHolder binds the account row; VIP users never get
     * that row, and reading one before binding throws UninitializedPropertyAccessException, as
     * onActivityResult would with mAccountImg.
     */
    lateinit var mAccountImg: ImageView
    lateinit var mAccountEdit: EditText
    lateinit var mContactEdit: EditText
    lateinit var mAccountSubmit: TextView

    override val presenter: SettingPresenter = SettingPresenter()

    override fun bindCommentCount() {

    }

    /**
     * Starts as the LoginAPI avatar on bind, is replaced by the uploaded URL and is sent with
     * every doLogin call.
     */
    var avatarUrl: String = ""

    private var contact: String = ""

    /**
     * mName and contact cache the last values so submitAccount can fall back to them when the
     * fragment has no view; isvId comes only from LoginAPI and is passed back unchanged.
     */
    private var mName: String = ""
    private var isvId: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            val pathList = data.getStringArrayListExtra("result")
            // Exactly one non-empty path is needed; with zero or several paths nothing is
            // uploaded, yet the method still returns without calling super.
            if (pathList != null && pathList.size == 1 && pathList[0].isNotEmpty())
                CommentAPI.uploadPic(pathList[0], object : CyanRequestListener<AttachementResp> {
                    override fun onRequestSucceeded(resp: AttachementResp?) {
                        // A null response keeps the old URL, but the image is still reloaded and
                        // the account still submitted.
                        avatarUrl = resp?.url ?: avatarUrl
                        ImageLoader.load(avatarUrl, mAccountImg)
                        // Submitting right after upload pushes the new avatar at once;
                        // submitAccount reads the name and contact fields from the current view,
                        // or keeps the last ones once the screen is gone.
                        submitAccount()
                    }

                    override fun onRequestFailed(e: CyanException?) {
                        context?.a(e?.error_msg ?: "")
                    }
                })
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The DCIM scan runs only in debug builds on KitKat or newer.
        if (ShareUtils.isDebugVersion()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 扫描 DCIM 目录下的文件，使其出现在图库中
                val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                val paths = ArrayList<String>()

                // listFiles returns null for a missing or unreadable directory, which becomes an
                // empty list; only direct children are added, not files in subfolders.
                for (file in dcim.listFiles() ?: emptyArray()) {
                    paths.add(file.absolutePath)
                }
                MediaScannerConnection.scanFile(context, paths.toTypedArray(), null) { _, _ -> }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both layouts and holders must be registered before showRoles, or the factory has no view
        // for SETTING and SETTINGACCOUNT rows.
        mFactory.registLayout(IRole.TYPE.SETTING, R.layout.item_setting)
        mFactory.registHolder(IRole.TYPE.SETTING, { SettingViewHolder(it) })

        mFactory.registLayout(IRole.TYPE.SETTINGACCOUNT, R.layout.item_setting_account)
        mFactory.registHolder(IRole.TYPE.SETTINGACCOUNT, { AccountViewHolder(it) })

        // The click is registered only for SETTING rows; the account row's own button and avatar
        // listeners handle its input, and the Account branch does nothing.
        mFactory.registClick(IRole.TYPE.SETTING) { role: IRole, context: Context, i: Int ->
            var needReboot = false
            // The role is cast, so a SETTING-typed role that is not a SettingItem throws
            // ClassCastException.
            when ((role as SettingItem).sType) {
                SettingType.Account ->{

                }
                SettingType.NightMode -> {
                    // Night mode also runs its callback after toggling; the immerse and slide-back
                    // toggles only flip the stored value.
                    GlobeSetting.mNightMode.run {
                        toggleValue()
                        runCallback()
                    }
                    needReboot = true
                }
                SettingType.ImmerseMode -> {
                    GlobeSetting.mImmerseMode.toggleValue()
                    needReboot = true
                }
                SettingType.SlideBackMode -> {
                    GlobeSetting.mSlideBack.toggleValue()
                    needReboot = true
                }
                SettingType.Share -> {
                    // Umeng's download_url value wins; the default comes from the app config JSON
                    // and is empty when the key is missing.
                    val url = Umeng.value("download_url",
                            JsonUtil.getStringOrEmpty(GlobeSetting.CONFIGU_APP.value(), "download_url"))
                    ShareUtils.copyToClipboard(url)
                }
                SettingType.Feedback -> {
                    ShareUtils.copyToClipboard("App_Lite")
                }

                SettingType.ClearCache -> {
                    //清除主页缓存
                    Umeng.deleteUmengCacheOnExit()
                    GlobeSetting.clearBook()
                    //清除目录和图片缓存
                    ImageLoader.clearImageMemoryCache(context) { this.startRefresh() }
                }
                // activity!! throws if the fragment is detached when the row is clicked.
                SettingType.CheckUpdate -> Umeng.checkUpdate(activity!!)

                SettingType.STAR -> ShareUtils.openAppInMarket()
            }
            // The restart runs after the when block, so only NightMode, ImmerseMode and
            // SlideBackMode trigger it.
            if (needReboot)
                RebootActivity.launcher.restart(activity)
        }
        // The built list is shown at once; getMandiApps then calls showRoles again with whatever
        // list it delivers.
        showRoles(presenter.buildItems())
        GlobeSetting.getMandiApps { showRoles(it) }
    }

    class SettingItem(val sType: SettingType) : SimpleRoleInfo() {

        /**
         * Defaults to SETTING; the Account item switches this to SETTINGACCOUNT so it gets the
         * account layout and holder.
         */
        override var type: IRole.TYPE = IRole.TYPE.SETTING

        /**
         * Returns the same item for chaining; the hint defaults to empty, which leaves the hint
         * view blank.
         */
        fun withNameAndHint(inName: String, inHint: String = "") = this.apply {
            name = inName
            content = inHint
        }
    }

    enum class SettingType {
        Account, NightMode, ImmerseMode, SlideBackMode, Share, Feedback, ClearCache, CheckUpdate, STAR
    }

    inner class SettingViewHolder(view: View) : AbsViewHolder<IRole>(view) {

        override fun bind(item: IRole) {
            bindSetting(item as SettingItem)
        }

        fun bindSetting(element: SettingItem) {
            // 通过 holder 优化一下 findViewById ,虽然还是只有 onBindViewHolder 的时候才会 findViewById
            if (mName == null) {
                mName = itemView.findViewById(R.id.name)
                mDes = itemView.findViewById(R.id.hint)
            }
            mName?.text = element.name
            mDes?.text = element.content
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {

        }

        override fun onLoadAvater(url: String, imageView: ImageView) {

        }
    }

    fun bindAccountViews(img_avatar: ImageView, edit_name: EditText, edit_contact: EditText, btn_done: TextView) {
        // initUserInfo runs first so the following getters return the stored user data.
        LoginAPI.initUserInfo()
        avatarUrl = LoginAPI.getUserAvatar()
        mName = LoginAPI.userName
        contact = LoginAPI.getContact()
        isvId = LoginAPI.getUserIsvId()
        ImageLoader.load(avatarUrl, img_avatar)
        edit_name.setText(mName)
        // A blank contact shows the hint string as real text; submitAccount turns that exact text
        // back into an empty contact.
        edit_contact.setText(
                if (contact.isBlank()) Res.str(R.string.hint_contact_edit)
                else contact
        )
        edit_name.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                edit_name.selectAll()
        }
        btn_done.setOnClickListener { submitAccount() }
        // pickAvatar uses its default singleton value of true with this fragment, so the result
        // returns to this onActivityResult.
        img_avatar.setOnClickListener { pickAvatar(this) }
    }

    fun submitAccount() {
        // Fields are looked up by id in the fragment view; when the view or a field is missing,
        // the cached value is kept.
        mName = view?.findViewById<EditText>(R.id.edit_name)?.text?.toString() ?: mName
        contact = view?.findViewById<EditText>(R.id.edit_contact)?.text?.toString() ?: contact
        // For example, contact "a|b" shows the error and stops before doLogin, while text equal to
        // the hint is sent as an empty contact.
        if (contact == Res.str(R.string.hint_contact_edit))
            contact = ""
        else if (contact.contains("|")) {
            a(Res.str(R.string.hint_contact_error))
            return
        }
        // Names shorter than two characters stop here, after the contact check.
        if (mName.length < 2) {
            context?.toast(R.string.hint_name_un_finish)
            return
        }
        // Callbacks use context?, so a result arriving after detach shows nothing.
        LoginAPI.doLogin(mName, avatarUrl, isvId, LoginAPI.createContactJson(contact),
            object : OnSocialCallBack() {
                override fun OnFail(msg: String) {
                    context?.a(msg)
                }

                override fun OnSucceed() {
                    context?.toast(R.string.hint_submit_ucceed)
                }
            })
    }

    inner class AccountViewHolder(view: View) : AbsViewHolder<IRole>(view) {

        override fun bind(item: IRole) {
            bindAccount(item as SettingItem)
        }

        fun bindAccount(element: SettingItem) {
            // Each bind overwrites the fragment fields, so the most recently bound account row is
            // the one later code uses; !! throws if the layout lacks any id.
            this@SettingFragment.mAccountImg = itemView.findViewById<ImageView>(R.id.img_avatar)!!
            this@SettingFragment.mAccountEdit = itemView.findViewById<EditText>(R.id.edit_name)!!
            this@SettingFragment.mContactEdit = itemView.findViewById<EditText>(R.id.edit_contact)!!
            this@SettingFragment.mAccountSubmit = itemView.findViewById<TextView>(R.id.btn_done)!!
            this@SettingFragment.bindAccountViews(mAccountImg, mAccountEdit, mContactEdit, mAccountSubmit)
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {

        }

        override fun onLoadAvater(url: String, imageView: ImageView) {

        }
    }

    /**
     * Being inner, the presenter reads the fragment's isVip and getSwitchLabel when building
     * items.
     */
    inner class SettingPresenter : BasePresenter<RoleContracts.RoleView>() {
        fun buildItems(): ArrayList<IRole> {
            val items = ArrayList<IRole>()
            // The star_market array supplies the heading at index 1 and the row name at index 0.
            items += BlockTitleInfo().init(Res.array(R.array.star_market)[1])
            items += SettingItem(SettingType.STAR).apply {
                name = Res.array(R.array.star_market)[0]
            }
            // Non-VIP users get the account, share and feedback sections; VIP users see only
            // rating, system and changelog sections.
            if (!isVip) {
                items += BlockTitleInfo().init(Res.str(R.string.setting_account))
                items += SettingItem(SettingType.Account).apply {
                    type = IRole.TYPE.SETTINGACCOUNT
                }
            }
            if (!isVip) {
                items += BlockTitleInfo().init(Res.str(R.string.setting_share))
                items += SettingItem(SettingType.Share).withNameAndHint(Res.str(R.string.setting_share_to_friend))

                items += BlockTitleInfo().init(Res.str(R.string.setting_feedback))
                items += SettingItem(SettingType.Feedback).withNameAndHint(Res.str(R.string.btn_feedback))
            }
            items += BlockTitleInfo().init(Res.str(R.string.setting_system))

            items += SettingItem(SettingType.NightMode)
                    .withNameAndHint(Res.str(R.string.setting_night_mode), getSwitchLabel(GlobeSetting.mNightMode.readValue()))

            // The hint joins the picture label, picture cache size, a space, the browser label and
            // browser cache size into one string.
            val hint = Res.str(R.string.name_picture) + ImageLoader.getPictureCacheSize() + " " + Res
                    .str(R.string.name_browser) + ImageLoader.getBrowserCacheSize()

            items += SettingItem(SettingType.ClearCache).withNameAndHint(Res.str(R.string.btn_clear), hint)

            // buildItems needs an attached view with a context; otherwise it throws
            // NullPointerException, so it must run no earlier than onViewCreated.
            mView?.getContext()?.let {
                val vip = AdMgr.getVip()
                val vipString =
                    Res.str(R.string.setting_version_current) + ShareUtils.version + vip
                items += SettingItem(SettingType.CheckUpdate).withNameAndHint(Res.str(R.string.setting_update),
                        vipString)
            } ?: let {
                throw NullPointerException()
            }

            items += BlockTitleInfo().init(Res.str(R.string.setting_log_change))

            // Each log entry must have name, time and log fields; getString throws if one is
            // missing. A missing or empty array adds only the heading. Titles show as HTML, hence <br>.
            val array = JsonUtil.getArrayOrEmpty(GlobeSetting.CONFIG_LOG.value(), "log")
            for (i in 0 until array.size) {
                val logEntry = array.getJSONObject(i)
                items += BlockTitleInfo().init(logEntry.getString("name") + " : " + logEntry.getString("time") + "<br>" + logEntry.getString("log"))
            }
            return items
        }

        override fun load(done: (Boolean) -> Unit) {
            super.load(done)
            // Only the first page rebuilds the list; done(true) is reported for every page.
            if (pageIndex == 0)
                mView?.showRoles(buildItems())
            done(true)
        }
    }

    fun getSwitchLabel(state: Boolean): String {
        // The label names the action the switch offers, so it is the opposite of the current
        // state.
        return Res.str(if (state) R.string.setting_close else R.string.setting_open)
    }
}
