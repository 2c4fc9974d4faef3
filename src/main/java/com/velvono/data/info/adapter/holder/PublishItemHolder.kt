/*
 * Renders one publish form item as a title, a cover image and a list of input blocks, each with a
 * text field and an optional grid of picked roles. bind fills the header and has the item info
 * build one PublishBlockDelegate per block. The holder then walks those delegates in order to
 * validate (getErrorMsg), to build a readable summary (getPostContent) and to build the post JSON
 * (getPostJson). Each delegate revalidates after a text edit or a pick change and writes the
 * result to its own error hint. Picking opens a GameListFragment that reports back through the
 * delegate's handler, and each picked role is added as a RoleView child of the block's container.
 */
package com.velvono.data.info.adapter.holder

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.Reader
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IBlockDelegate
import com.velvono.data.info.base.IRole
import com.velvono.glide.ImageLoader
import com.velvono.share.JsonUtil
import com.velvono.ui.fragment.game.GameListFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.view.SimpleGridFixView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PublishItemHolder(view: View) : AbsViewHolder<PublishItemInfo>(view) {
    var mContainBlock: LinearLayout? = null
    var mPublishItemInfo: PublishItemInfo? = null
    var mBlockDelegates: ArrayList<PublishBlockDelegate> = arrayListOf()

    override fun bind(element: PublishItemInfo) {
        // Turning recycling off keeps this holder tied to the item it was bound to, together with
        // the block views and delegates built for it.
        setIsRecyclable(false)
        mPublishItemInfo = element
        // A null mName marks the first bind, so the view lookups run only once per holder.
        if (mName == null) {
            val view = itemView
            mName = view.findViewById(R.id.name)
            mImgView = view.findViewById(R.id.img)
            mContainBlock = view.findViewById(R.id.contain_block)
        }
        mName?.text = element.topicTitle
        val imgView = mImgView
        // An empty cover skips loading and leaves whatever image the view already shows.
        if (element.cover.isNotEmpty() && imgView != null) {
            onLoadAvater(element.cover, imgView)
        }
        // initBlocks calls the lambda with each block's info and a view that may be null, and the
        // returned delegates replace the previous list.
        mBlockDelegates = element.initBlocks(mContainBlock) { info, view ->
            PublishBlockDelegate().init(info, view)
        } as ArrayList<PublishBlockDelegate>
    }

    /**
     * The item-level image error wins only when no avatarUrl is passed: with mImageError "need
     * cover" and avatarUrl "", the result is "need cover". Any non-empty URL skips that check and
     * goes straight to the blocks. With no delegates, the result is "".
     */
    fun getErrorMsg(avatarUrl: String = ""): String {
        val mPublishItemInfo = mPublishItemInfo
        val errorImg = mPublishItemInfo?.mImageError ?: ""
        if (errorImg.isNotEmpty() && avatarUrl.isEmpty()) {
            return errorImg
        }

        // Returns the first non-blank block error, otherwise the last block's result
        var result = ""
        for (blockDeleaget in mBlockDelegates) {
            result = blockDeleaget.check()
            if (result.isNotBlank()) {
                break
            }
        }
        return result
    }

    fun getPostContent(): String {
        var desc = ""
        for (blockDeleaget in mBlockDelegates) {
            // Each block adds "name:des.", so blocks Level/"5" and Role/"" give "Level:5.Role:.".
            // A null block name is written as "null" by the string template.
            desc += "${blockDeleaget.mPublishBlockInfo?.mName}:${blockDeleaget.getDes()}."
        }
        // Falls back to the topic title, or the create-tab string when no item is bound.
        return desc.ifEmpty { mPublishItemInfo?.topicTitle ?: Res.str(R.string.main_tab_create) }
    }

    /**
     * Block objects keep delegate order, desPics is handed to the item's toJson unchanged, and the
     * result is "" when no item is bound.
     */
    fun getPostJson(desPics: JSONArray? = null): String {
        val blockArray = JSONArray()
        for (blockDeleaget in mBlockDelegates) {
            val blockJson = blockDeleaget.toJson()
            blockArray.add(blockJson)
        }
        return mPublishItemInfo?.toJson(blockArray, desPics)?.toString() ?: ""
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        ImageLoader.loadAvatar(url, imageView)
    }

    override fun onLoadImgs(url: String, imageView: ImageView) {
    }

    /**
     * This is an inner class, so it can read the holder's itemView context and mPublishItemInfo.
     */
    inner class PublishBlockDelegate : IBlockDelegate {
        override var mView: View? = null
        var mName: TextView? = null
        var mErrorHint: TextView? = null
        var mEdit: EditText? = null
        var mContainItems: AbsoluteLayout? = null
        var mBtnSelectItems: View? = null
        var mBtnSelectEdit: View? = null
        var mTextOutput: TextView? = null
        /**
         * Lays out the picked RoleViews inside mContainItems, with mBtnSelectItems bound as the
         * last button.
         */
        var mSimpleGridFixView: SimpleGridFixView = SimpleGridFixView()
        // Receives the role picked in the game list
        var mPickHandler: Handler = PublishBlockPickHandler(this)
        var mPublishBlockInfo: PublishItemInfo.PublishBlockInfo? = null

        /**
         * When view is null, a fresh block layout is inflated. It returns this so the initBlocks
         * lambda can yield the delegate directly.
         */
        fun init(
            publishBlockInfo: PublishItemInfo.PublishBlockInfo,
            view: View?
        ): PublishBlockDelegate {
            mPublishBlockInfo = publishBlockInfo
            mView = view
            if (mView == null) {
                mView = LayoutInflater.from(itemView.context).inflate(R.layout.item_publish_block, null, false)
            }
            val view = mView!!
            mName = view.findViewById(R.id.name)
            mErrorHint = view.findViewById(R.id.error_hint)
            mEdit = view.findViewById(R.id.edit_des)
            mContainItems = view.findViewById(R.id.contain_items)
            mBtnSelectItems = view.findViewById(R.id.btn_add_img)
            mBtnSelectEdit = view.findViewById(R.id.btn_select)
            mTextOutput = view.findViewById(R.id.txt_output)

            mSimpleGridFixView.bindParent(mContainItems)
            mSimpleGridFixView.bindLastBtn(mBtnSelectItems)

            mName?.text = Html.fromHtml(publishBlockInfo.mName)
            mEdit?.hint = publishBlockInfo.mDesHint
            // The default text is set before the watcher is attached, so the error hint stays
            // empty until the first edit or pick.
            mEdit?.setText(publishBlockInfo.mDesDefault)
            mEdit?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    onContentChange()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            if (publishBlockInfo.mDesFormat == PublishItemInfo.FORMAT_NUMBER) {
                mEdit?.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                mEdit?.inputType = InputType.TYPE_CLASS_TEXT
            }
            // The length filter replaces any earlier filters and caps input at mDesMaxCount
            // characters.
            mEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(publishBlockInfo.mDesMaxCount))
            if (publishBlockInfo.mDesSelect.size > 0) {
                mBtnSelectEdit?.visibility = View.VISIBLE
                mBtnSelectEdit?.setOnClickListener {
                    // Choosing an option calls setText, which fires the watcher and revalidates
                    // the block.
                    val options = publishBlockInfo.mDesSelect.map { item -> item.toString() }.toTypedArray()
                    AlertDialog.Builder(it.context)
                        .setItems(options) { _, which -> mEdit?.setText(options[which]) }
                        .show()
                }
            } else {
                mBtnSelectEdit?.visibility = View.GONE
            }
            // Only a positive mItemsMin turns the picker on; a block with minimum 0 hides its
            // container even if mItemsMax is above 0.
            if (publishBlockInfo.mItemsMin > 0) {
                initPickItems()
            } else {
                mContainItems?.visibility = View.GONE
            }
            return this
        }

        /**
         * Both failures are joined. With mItemsMin 2, one child and des "ab" against mDesMinCount
         * 3, the result is itemError + " " + desError. If only the text fails, the result still
         * starts with a space but is non-blank, so getErrorMsg stops there.
         */
        fun check(): String {
            var hint = ""
            val info = mPublishBlockInfo
            if (info != null) {
                if (info.mItemsMin > 0) {
                    val itemCnt = mContainItems?.childCount ?: 0
                    if (itemCnt < info.mItemsMin) {
                        hint = info.mItemErrorHint
                    }
                }
                if (getDes().length < info.mDesMinCount) {
                    hint += " " + info.mDesErrorHint
                }
            }
            return hint
        }

        fun initPickItems() {
            mBtnSelectItems?.let {
                it.visibility = View.VISIBLE
                it.isEnabled = true
                mContainItems?.visibility = View.VISIBLE
                it.setOnClickListener { startPickItems() }
            }
        }

        fun onContentChange() {
            val hint = check()
            mErrorHint?.text = hint
        }

        /**
         * The add button stays enabled while the child count is below mItemsMax. With autoPick
         * set, the picker reopens while the count is below mItemsMin, so adding items chains
         * pickers until the minimum is met.
         */
        fun onPickedItemChange(autoPick: Boolean) {
            val list = mContainItems
            if (list != null) {
                val itemCnt = list.childCount
                if (itemCnt < (mPublishBlockInfo?.mItemsMax ?: 0)) {
                    mBtnSelectItems?.visibility = View.VISIBLE
                    mBtnSelectItems?.isEnabled = true
                    if (autoPick && list.childCount < (mPublishBlockInfo?.mItemsMin ?: 0)) {
                        startPickItems()
                    }
                } else {
                    mBtnSelectItems?.isEnabled = false
                }

                var sb = ""
                for (i in 0 until list.childCount) {
                    var content: String? = null
                    val pickedTag = list.getChildAt(i).getTag(R.id.tag_picked_content) ?: ""
                    val pickedText = pickedTag.toString()
                    // Text longer than 100 characters is cut to its first 99: a 150-character tag
                    // becomes 99 characters.
                    content = if (pickedText.length > 100) {
                        pickedText.substring(0, 99)
                    } else {
                        pickedText
                    }
                    // The check is substring containment, so text already inside the summary is
                    // skipped. An empty tag always matches, so children without a content tag add
                    // nothing.
                    if (!sb.contains(content)) {
                        sb = ((sb + content) + "#r")
                    }
                }

                mTextOutput?.let {
                    // Order matters: existing <br> become "." first, then the "#r" separators
                    // become <br>, so each item gets one line. For example, "A:x<br>y#rB:z#r"
                    // becomes "A:x.y<br>B:z<br>".
                    sb = sb.replace("<br>",".")
                    sb = sb.replace("#r","<br>")
                    it.setText(Html.fromHtml(sb))
                    if (list.childCount == 0) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                    }
                }
            }
            // Revalidation runs even when there is no container, so the hint always reflects the
            // current state.
            onContentChange()
        }

        /**
         * The key tag feeds getItemsJsonArray. The content tag is set only for JsonInfo roles, so
         * other roles show nothing in the output text. Clicking a picked view removes it and
         * refreshes without reopening the picker.
         */
        fun addPickedItems(role: IRole) {
            val picked = RoleView(itemView.context).infalte(role)
            picked.setTag(R.id.tag_picked_key, role.key)
            if (role is JsonInfo) {
                picked.setTag(R.id.tag_picked_content, role.name + ":"+JsonUtil.getStringOrEmpty(role.mJSONObject,"des"))
            }
            mSimpleGridFixView.addView(picked)
            onPickedItemChange(true)
            picked.setOnClickListener {
                picked.remove()
                onPickedItemChange(false)
            }
        }

        /**
         * mItemsSource takes priority over the item's game key. An unknown source returns
         * silently. The game-key path wraps the queried extension array under "items" in a
         * "publish_extend" Reader. With neither key, it shows a configuration toast with both
         * values and returns.
         */
        fun startPickItems() {
            val source = mPublishBlockInfo?.mItemsSource ?: ""
            val gameKey = mPublishItemInfo?.mGameItemKey ?: ""
            val fragment: GameListFragment = if (!source.isBlank()) {
                val sourcekey = mPublishBlockInfo?.mItemsSource ?: ""
                val reader = QueryReader.INSTANCE.getReader(sourcekey) ?: return
                GameListFragment.newInstance(reader, mPickHandler)
            } else if (!gameKey.isBlank()) {
                val queryObj = QueryReader.INSTANCE.query(gameKey)
                val extensionKey = mPublishItemInfo?.mGameItemExtensionKey ?: ""
                val items = JsonUtil.getArrayOrEmpty(queryObj, extensionKey)
                val reader = Reader("publish_extend")
                val wrapped = JSONObject().apply {
                    put("items", items)
                }
                reader.forceSetValue(wrapped.toJSONString())
                GameListFragment.newInstance(reader, mPickHandler)
            } else {
                val ctx = itemView.context
                Toast.makeText(ctx, "配置错误 source优先,publishWithGameKey第二 publishWithGameKey=$gameKey source=$source", Toast.LENGTH_SHORT).show()
                return
            }
            FragmentNavigator.start(fragment)
        }

        /**
         * With no EditText, the null text becomes the string "null", which is 4 characters long.
         */
        fun getDes(): String {
            return mEdit?.text.toString()
        }

        /**
         * Keys follow child order, and a child without a key tag adds a null entry.
         */
        fun getItemsJsonArray(): JSONArray {
            val list = mContainItems
            val array = JSONArray()
            list?.let {
                for (i in 0 until it.childCount) {
                    val key = it.getChildAt(i).getTag(R.id.tag_picked_key)
                    array.add(key)
                }
            }
            return array
        }


        /**
         * Produces {"name", "des", "items"}, where items holds the picked keys.
         */
        fun toJson(): JSONObject {
            val obj = JSONObject()
            obj.put("name", mPublishBlockInfo?.mName)
            obj.put("des", getDes())
            obj.put("items", getItemsJsonArray())
            return obj
        }
    }

    /**
     * Runs onLayoutDone after every layout pass, so the grid can react once each picked view has
     * been laid out.
     */
    class RoleView(context: Context) : LinearLayout(context), SimpleGridFixView.onLayoutDone {
        override var onLayoutDone: () -> Unit = {}

        var mCover: ImageView? = null
        var mName: TextView? = null

        /**
         * Repeat calls reuse the inner layout and only rebind the cover and name. The cover is
         * centered inside with all corners rounded, and the name is parsed as HTML.
         */
        fun infalte(role: IRole): RoleView {
            if (mCover == null) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_picked, null, false)
                mCover = view.findViewById<View>(R.id.img) as ImageView
                mName = view.findViewById<View>(R.id.name) as TextView
                addView(view)
            }
            ImageLoader.loadTransformed(role.cover, mCover!!, CenterInside(), RoundedCornersTransformation.CornerType.ALL)
            mName?.text = Html.fromHtml(role.name)
            visibility = VISIBLE
            return this
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            super.onLayout(changed, l, t, r, b)
            onLayoutDone()
        }

        /**
         * The cast requires the view to be attached to a ViewGroup parent when this is called.
         */
        fun remove() {
            (parent as ViewGroup).removeView(this)
        }
    }
}
