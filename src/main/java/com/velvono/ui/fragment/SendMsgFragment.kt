/*
 * A full-screen input panel where the user types text and can attach picked images. create() puts
 * the prefilled text, hint and SendType into the arguments and sets the callback on the instance.
 * onCreateView binds the views into lateinit fields, which onActivityCreated needs when it hands
 * them to an InputPanel and picks a mode from the SendType. Picked images come back through
 * onActivityResult. Sent text and images reach sendCallback, and onSend pops the panel.
 */
package com.velvono.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.share.InputPanel
import com.velvono.ui.base.BaseFragment

open class SendMsgFragment : BaseFragment() {
  lateinit var mEditText: EditText
  lateinit var mSend: TextView
  lateinit var mAddImgBtn: View
  lateinit var mContainImgs: ViewGroup
  lateinit var mWrap: View

  val editHelper = InputPanel()

  // invoked with the typed content and the picked image paths; each panel keeps the callback of its own create
  var sendCallback: (String, ArrayList<String>) -> Unit = { s, imgs -> }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Keeps the window from resizing or panning when the keyboard opens, so the layout under the
    // panel stays in place.
    _mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    // The panel is a dim mask: the screen it was started from (and hidden by the start) shows under it
    fragmentManager?.let { fm ->
      fm.fragments.lastOrNull { it !== this && it.id == id }?.let { fm.beginTransaction().show(it).commitAllowingStateLoss() }
    }
    // Without an attached activity none of the wiring below runs, and the views keep no listeners.
    activity?.let {
      editHelper.bindFragment(this)
      editHelper.bindEditText(mEditText)
      // Missing keys leave the InputPanel defaults for content and hint in place.
      arguments?.getString(defaultContentKey)?.let { editHelper.setContent(it) }
      arguments?.getString(hintKey)?.let { editHelper.setEditHint(it) }
      editHelper.selectAll()
      editHelper.setSendButton(mSend)
      editHelper.setPickButton(mAddImgBtn)
      (mAddImgBtn as? ImageView)?.let {
        it.setImageDrawable(Res.drawable(R.drawable.icon_album, R.color.colorActionBar))
      }
      editHelper.bindGridContainer(mContainImgs)
      // The lambda reads sendCallback at click time, so a callback assigned after create() is
      // still the one that gets called.
      editHelper.mClickSend = { s, imgs ->
        sendCallback(s, imgs)
      }
      mWrap.setOnClickListener { editHelper.beforeSendAction() }
      val sendType = arguments?.getSerializable(sendTypeKey)
      // When no SendType was stored, no branch matches and the panel gets no send or search mode.
      when (sendType) {
        SendMsgFragment.SendType.FILTER -> {
          editHelper.setSearchMode()
          // In FILTER mode every text change reports the current text with an empty image list, so
          // the caller can filter as the user types.
          editHelper.textChangedListener = {
            sendCallback(it, arrayListOf())
          }
        }
        SendMsgFragment.SendType.SEARCH -> {
          editHelper.setSearchMode()
        }
        SendMsgFragment.SendType.MESSAGE -> {
          editHelper.setSendMode()
        }
      }
      editHelper.showKeyboard()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      RequestCode.PICK_IMGS -> {
        if (resultCode == Activity.RESULT_OK && data != null) {
          // A missing "result" extra becomes an empty list; a cancelled pick or null data adds
          // nothing.
          val pathList = data.getStringArrayListExtra("result") ?: arrayListOf()
          editHelper.addImages(pathList)
        }
      }
    }
    // The super call runs for every request code, not only for PICK_IMGS.
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflated with no parent, so the root view gets no layout params from the container.
    val view = inflater.inflate(R.layout.fragment_send_msg, null, false)
    // The !! makes a missing view id fail at once here and not later when the helper uses the
    // field.
    mEditText = view.findViewById<EditText>(R.id.edit)!!
    mSend = view.findViewById<TextView>(R.id.send)!!
    mAddImgBtn = view.findViewById<View>(R.id.btn_add_img)!!
    mContainImgs = view.findViewById<ViewGroup>(R.id.contain_upload_imgs)!!
    mWrap = view.findViewById<View>(R.id.contain_all)!!
    return view
  }

  // The input closes when tapped outside and when sent
  override fun onSend() {
    pop()
  }

  enum class SendType {
    MESSAGE, SEARCH, FILTER
  }
  companion object {
    /**
     * The callback is set on the instance and is not in the arguments, so an instance rebuilt by
     * the system keeps the empty default callback.
     */
    fun create(type: SendType, callback: (String, ArrayList<String>) -> Unit, defaultContent: String, hint: String): SendMsgFragment {
      val arg = Bundle().apply {
        putString(defaultContentKey, defaultContent)
        putString(hintKey, hint)
        putSerializable(sendTypeKey, type)
      }
      val frag = SendMsgFragment()
      frag.arguments = arg
      frag.sendCallback = callback
      return frag
    }

    val defaultContentKey: String = "arg_default_content"
    val hintKey: String = "arg_hint"
    val sendTypeKey: String = "arg_send_type"
  }
}
