/*
 * Lets the user compose and publish a post, optionally with one picture. onActivityCreated copies
 * the publish key and game info from the arguments into PublishPresenter, registers two item
 * holders with mFactory while keeping references to them, and wires the exit and submit buttons.
 * Tapping the picture item opens a picker; onActivityResult uploads the chosen file through
 * CommentAPI, stores the returned URL in picUrl, and isUploading blocks submit meanwhile. Submit
 * checks input with publishItemHolder, builds the post JSON and calls presenter.publish; on
 * success it pops the fragment and signals the Handler that create stored.
 */
package com.velvono.ui.fragment.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.alibaba.fastjson.JSONArray
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.changyan.OnSocialCallBack
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.adapter.holder.PublishItemHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.ImageLoader
import com.velvono.ui.base.RoleContracts
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.SettingFragment
import com.velvono.ui.fragment.comment.PublishPresenter
import com.sohu.cyan.android.sdk.exception.CyanException
import com.sohu.cyan.android.sdk.http.CyanRequestListener
import com.sohu.cyan.android.sdk.http.response.AttachementResp
import com.zyyoona7.lib.toast
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton

class PublishFragment: RoleFragment(), RoleContracts.RoleView {

    /**
     * Refresh only ends the refresh indicator; nothing is reloaded here.
     */
    override fun refreshData() {
        stopRefresh()
    }

    /**
     * Back shows the exit confirmation and is reported handled.
     */
    override fun onBackPressedSupport(): Boolean {
        showExitDialog()
        return true
    }

    /**
     * True while a picked picture is uploading; either upload callback clears it, and submit only
     * shows a wait hint while it is set.
     */
    var isUploading: Boolean = false

    override val presenter = PublishPresenter()

    /**
     * Set when the factory builds the publish item; while it is null, submit finds no error but
     * gets empty post JSON and shows "unknown error".
     */
    var publishItemHolder: PublishItemHolder? = null

    var selectImgHolder: PublishSelectImgHolder? = null

    /**
     * URL of the uploaded picture, empty when there is none; each successful upload that returns a
     * URL replaces it.
     */
    var picUrl: String = ""

    override fun getLayoutRes(): Int = R.layout.fragment_role_transparent

    override fun loadMore() {
        stopLoadMore(false)
    }

    override fun clearAdapter() = stopRefresh()

    fun showExitDialog() {
        // Yes pops this fragment; No only closes the dialog.
        _mActivity.alert {
            message = Res.str(R.string.btn_exit) + "?"
            yesButton {
                pop()
            }
            noButton {}
        }.show()
    }

    /**
     * 绑定按钮事件
     */
    fun bindButtons() {
        // Stops if the view does not exist yet; the !! lookups below expect the layout to contain
        // all four ids.
        val root = view ?: return
        root.findViewById<View>(R.id.btn_exit)!!.setVisibility(View.VISIBLE)
        root.findViewById<View>(R.id.btn_submit)!!.setVisibility(View.VISIBLE)

        val sendingView = root.findViewById<View>(R.id.publish_sending)!!

        root.findViewById<View>(R.id.btn_exit)!!.setOnClickListener {
            showExitDialog()
        }

        root.findViewById<View>(R.id.btn_submit)!!.apply {
            setOnClickListener {
                if (isUploading) {
                    this@PublishFragment.context?.toast(Res.str(R.string.hint_update_wait)) ?: return@setOnClickListener
                } else {
                    // A blank message means the input passed the holder's checks.
                    val errorMsg = publishItemHolder?.getErrorMsg(picUrl) ?: ""
                    if (!errorMsg.isBlank()) {
                        this@PublishFragment.context?.toast(errorMsg)
                        return@setOnClickListener
                    }

                    // The button stays disabled and the overlay shown until publish fails, so a
                    // second tap cannot send twice; tapping the overlay only hides it.
                    isEnabled = false
                    sendingView.setVisibility(View.VISIBLE)

                    sendingView.setOnClickListener {
                        sendingView.setVisibility(View.GONE)
                    }

                    var picJsonArray: JSONArray? = null

                    // The picture array is built only when a picture was uploaded, so a text-only
                    // post passes null; for example, picUrl "" gives null.
                    if (!picUrl.isBlank()) {
                        picJsonArray = JSONArray()
                        picJsonArray.add(picUrl)
                    }

                    val postJson = publishItemHolder?.getPostJson(picJsonArray) ?: ""
                    val postTitle = publishItemHolder?.getPostContent() ?: ""

                    if (!postJson.isBlank()) {
                        presenter.publish(postJson, postTitle, object : OnSocialCallBack() {

                            override fun OnSucceed() {
                                this@PublishFragment.context?.toast(Res.str(R.string.hint_send_succeed))
                                pop()
                                // After popping, this sends message 0 to the Handler given to the
                                // most recent create call, if there is one.
                                mHandler?.sendEmptyMessage(0)
                            }

                            override fun OnFail(msg: String) {
                                this@PublishFragment.context?.toast(msg)
                                // Failure re-enables submit and hides the overlay so the user can
                                // retry.
                                isEnabled = true
                                sendingView.setVisibility(View.GONE)
                            }

                        })
                    } else {
                        this@PublishFragment.context?.toast("unknown error")
                    }

                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without arguments the key becomes "" and no game info is set.
        presenter.mPublishKey = arguments?.getString(ARG_PUBLISH_KEY) ?: ""
        val baseGameInfo = arguments?.getSerializable(ARG_PUBLISH_GAME_INFO)
        baseGameInfo?.let { presenter.setBaseGameInfo(it as BaseGameInfo) }

        // Each factory lambda stores the holder it creates, so that submit and onActivityResult
        // can reach it, and then casts it to the type the factory expects.
        mFactory.registHolder(IRole.TYPE.PUBLISH_ITEM) {
            publishItemHolder = PublishItemHolder(it)
            publishItemHolder as AbsViewHolder<IRole>
        }
        mFactory.registLayout(IRole.TYPE.PUBLISH_ITEM, R.layout.item_publish)
        mFactory.registLayout(IRole.TYPE.PUBLISH_SELECT_IMG, R.layout.item_select_img)
        mFactory.registHolder(IRole.TYPE.PUBLISH_SELECT_IMG) {
            selectImgHolder = PublishSelectImgHolder(it)
            // The picker's result comes back to onActivityResult under RequestCode.PICK_AVATAR.
            selectImgHolder!!.onImgClick = {
                SettingFragment.pickAvatar(this, false)
            }
            selectImgHolder as AbsViewHolder<IRole>
        }

        bindButtons()

        presenter.load {

        }
    }

    /**
     * 上传成功后降头像进行显示
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only an OK result with data for the pick request is handled here; every other result
        // goes to super.
        if (requestCode == RequestCode.PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            val resultList = data.getStringArrayListExtra("result") ?: arrayListOf()
            // Only a single non-empty path is uploaded; an empty or longer result list is ignored
            // without feedback.
            if (resultList.size == 1) {
                if (resultList.get(0).length > 0) {
                    // Set before the upload starts so that submit waits for it.
                    isUploading = true

                    CommentAPI.uploadPic(resultList.get(0), object : CyanRequestListener<AttachementResp> {
                        override fun onRequestFailed(e: CyanException?) {
                            isUploading = false
                            context?.toast(e?.error_msg ?: "")
                        }

                        override fun onRequestSucceeded(resp: AttachementResp?) {
                            isUploading = false
                            // A missing response or URL keeps the previous value, so a first
                            // upload with no URL leaves picUrl as "".
                            picUrl = resp?.url ?: picUrl
                            selectImgHolder?.mImgView?.let {
                                ImageLoader.load(picUrl, it)
                            }
                        }
                    })
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * 选择图片条目对应的数据
     */
    class SelectImgInfo : SimpleRoleInfo() {
        override var type: IRole.TYPE = IRole.TYPE.PUBLISH_SELECT_IMG
    }

    /**
     * Holder for the picture item; its click handler is assigned by the fragment after
     * construction.
     */
    class PublishSelectImgHolder(itemView: View) : AbsViewHolder<SelectImgInfo>(itemView) {

        var onImgClick: (View) -> Unit = {}

        override fun bind(element: SelectImgInfo) {
            super.bind(element)
            // The click listener is attached on every bind, so the onImgClick set after
            // construction is the one used.
            mImgView?.setOnClickListener(onImgClick)
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {
            // The options are created on first use and then shared by every holder instance
            // through the companion object.
            if (mRequestOptions == null) {
                mRequestOptions = ImageLoader.defaultOptions()
            }
            ImageLoader.load(url, imageView, mRequestOptions)
        }

        override fun onLoadAvater(url: String, imageView: ImageView) {
        }

        companion object {
            private var mRequestOptions: RequestOptions? = null
        }
    }

    companion object {

        // 当前页面场景关键值
        val ARG_PUBLISH_KEY = "arg_publish_key"
        // 当前发表的游戏对象
        val ARG_PUBLISH_GAME_INFO = "arg_publish_game_info"
        /**
         * This is shared by all instances, and each create call overwrites it, so success signals
         * go to the Handler passed most recently.
         */
        var mHandler: Handler? = null

        /**
         * 初始化
         */
        fun create(publishKey: String, handler: Handler, info: BaseGameInfo? = null) : PublishFragment {

            mHandler = handler

            val args = Bundle().apply {
                putString(ARG_PUBLISH_KEY, publishKey)
                // Game info is stored only when given; otherwise onActivityCreated skips
                // setBaseGameInfo.
                info?.let {
                    putSerializable(ARG_PUBLISH_GAME_INFO, info)
                }
            }

            return PublishFragment().apply {
                arguments = args
            }
        }
    }
}
