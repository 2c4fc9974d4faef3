/*
 * Turns an EditText, a send button, an optional pick button and an image grid into one
 * text-and-image input panel. Typing toggles the send button and feeds textChangedListener. Enter,
 * Search or a button click go through send, which passes the text and the mUrls list to
 * mClickSend. Image paths enter via addImages, are drawn by bindImages and are removed when
 * tapped. bindFragment must run before the field is touched or used to send, and mClickSend must
 * be set before the first send.
 */
package com.velvono.share

import android.support.v4.app.Fragment
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AbsoluteLayout
import android.widget.EditText
import android.widget.TextView
import com.velvono.common.R
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.glide.ImageLoader
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.view.SimpleGridView
import com.yuyh.library.imgsel.a_2
import com.yuyh.library.imgsel.d.b_2
import com.zyyoona7.lib.a
import com.zyyoona7.lib.b
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class InputPanel {
    val mSimpleGridView = SimpleGridView()

    var textChangedListener: (String) -> Unit = EmptyStringAction
    private var mUrls = ArrayList<String>()
    /**
     * Exposes mUrls itself rather than a copy; send passes this same list to mClickSend.
     */
    val selectedImages: ArrayList<String>
        get() = mUrls
    /**
     * Upper bound that openImagePicker uses to work out how many more images may be picked.
     */
    private val maxImages = 9

    /**
     * Loads each URL into the grid slot with the same index; callers first call addImgs so the
     * grid has a slot for every entry.
     */
    private fun bindImages() {
        val size = mUrls.size
        for (i in 0 until size) {
            val url = mUrls[i]
            ImageLoader.load(url, mSimpleGridView.getImg(i))
        }
    }

    private lateinit var showSoftInput: () -> Unit
    private lateinit var hideSoftInput: () -> Unit
    var beforeSendAction: () -> Unit = EmptyAction
        private set
    /**
     * Must be assigned before the first send, or the lateinit access throws.
     */
    lateinit var mClickSend: (String, ArrayList<String>) -> Unit
    var mEdit: EditText? = null
        private set
    var sendButton: TextView? = null
        private set
    private var pickButton: View? = null
    private var host : Any? = null
    private var lastSendCount = 0
    private var gridContainer: AbsoluteLayout? = null

    /**
     * Blank or whitespace-only text never sends; the hint_no_blank string goes to the send
     * button's context instead. Otherwise beforeSendAction runs first, then the text and selected
     * images go to mClickSend.
     */
    private fun send() {
        if (mEdit?.text.toString().isNotBlank()) {
            beforeSendAction()
            val s1 = mEdit?.text.toString()
            val list = selectedImages
            lastSendCount = list.size
            mClickSend(s1, list)
        } else {
            sendButton?.context?.a(Res.str(R.string.hint_no_blank))
        }
    }

    fun setPickButton(view: View?) {
        pickButton = view
        pickButton?.setOnClickListener {
            openImagePicker()
        }
    }

    /**
     * Forces multi-line input, which setSearchMode and setSendMode later switch back to
     * single-line; an empty hint leaves any existing hint untouched.
     */
    fun bindEditText(mEdit: EditText?, hint: CharSequence = "") {
        this.mEdit = mEdit
        this.mEdit?.let {
            it.setSingleLine(false)
            it.setHorizontallyScrolling(false)
        }
        if (hint.isNotEmpty()) {
            this.mEdit?.setHint(hint)
        }

        // Returning false lets the EditText still handle the touch; each ACTION_DOWN also shows
        // the grid container and calls showSoftInput, which needs bindFragment first.
        this.mEdit?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showKeyboard()
            }
            false
        }
        this.mEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enabled for any non-empty text, including spaces only: "  " enables the button,
                // but send then rejects it as blank.
                sendButton?.isEnabled = s != null && s.isNotEmpty()
                textChangedListener(s.toString())
            }
        })
        // Enter or search key sends the input
        this.mEdit?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                // Acting only on ACTION_UP sends once per key press rather than on both down and
                // up.
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        send()
                    }
                    KeyEvent.KEYCODE_SEARCH -> {
                        send()
                    }
                }
            }
            // Returning false leaves the key event to the default handling as well.
            false
        }
    }

    fun setEditHint(hint: String) {
        mEdit?.hint = hint
    }

    fun setContent(content: String) {
        mEdit?.setText(content)
    }

    /**
     * The pre-send hook runs hideSoftInput, then casts to BaseFragment and calls onSend, so the
     * fragment must be a BaseFragment by the time send runs.
     */
    fun bindFragment(fragment: Fragment) {
        showSoftInput = {
            mEdit?.let { fragment.a(it) }
        }
        hideSoftInput = {
            mEdit?.let { fragment.b(it) }
        }
        beforeSendAction = {
            hideSoftInput()
            (fragment as BaseFragment).onSend()
        }
        host = fragment
    }

    fun setSendButton(textView: TextView?) {
        sendButton = textView
        sendButton?.setOnClickListener {
            send()
        }
        // Starts disabled until the TextWatcher sees non-empty text.
        sendButton?.isEnabled = false
    }

    /**
     * Appends the new paths, rebuilds the grid from the whole list and tags every image with its
     * position so its click handler can find the entry; 2 selected plus 3 added gives tags 0 to 4.
     */
    fun addImages(arrayList: ArrayList<String>) {
        mUrls.addAll(arrayList)
        mSimpleGridView.addImgs(mUrls)
        val size = mUrls.size
        for (i in 0 until size) {
            val img = mSimpleGridView.getImg(i)
            img.setTag(R.id.view_index, i)
            // Clicking an image removes it from the selection
            img.setOnClickListener { v ->
                val index = v.getTag(R.id.view_index) as Int
                // Removal rebuilds the grid from the shortened list and reloads every image.
                mUrls.remove(mUrls[index])
                mSimpleGridView.addImgs(mUrls)
                bindImages()
            }
        }
        bindImages()
    }

    fun bindGridContainer(container: ViewGroup?) {
        // The container must be an AbsoluteLayout, otherwise this cast throws.
        gridContainer = container as AbsoluteLayout
        mSimpleGridView.bindParent(gridContainer)
        mSimpleGridView.mFixedRow = 5
    }

    fun showKeyboard() {
        gridContainer?.visibility = View.VISIBLE
        showSoftInput()
    }

    /**
     * Search mode also hides the pick button; setSendMode does not make it visible again.
     */
    fun setSearchMode() {
        mEdit?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        mEdit?.setInputType(InputType.TYPE_CLASS_TEXT)
        mEdit?.setSingleLine()
        sendButton?.text = Res.str(R.string.btn_search)
        pickButton?.visibility = View.GONE
    }

    fun setSendMode() {
        mEdit?.setImeOptions(EditorInfo.IME_ACTION_SEND)
        mEdit?.setInputType(InputType.TYPE_CLASS_TEXT)
        mEdit?.setSingleLine()
        sendButton?.text = Res.str(R.string.btn_send)
    }


    fun openImagePicker() {
        // Remaining capacity: 4 selected leaves 5, and with 9 selected the picker is not opened.
        val num = maxImages - selectedImages.size
        if (num == 0) {
            return
        }
        val config = b_2.a_2().ai(true).aj(false)
                .by(Res.color(R.color.colorPrimary))
                .bx(Res.color(R.color.colorActive))
                .bt(Res.color(R.color.colorPrimary)).bu(R.drawable.ic_arrow)
                .bj(Res.str(R.string.hint_select_picture))
                .bv(Res.color(R.color.colorPrimary))
                .bw(Res.color(R.color.colorPrimary)).ak(false).bs(num).pb()
        // host is the fragment from bindFragment, or null if that was never called.
        a_2.oY()
                .a(host, config, RequestCode.PICK_IMGS)
    }

    fun selectAll() {
        // The 500 ms wait runs on a background thread, so the UI stays responsive until the
        // selection happens on the UI thread.
        doAsync {
            Thread.sleep(500)
            uiThread {
                mEdit?.selectAll()
            }
        }
    }


}
