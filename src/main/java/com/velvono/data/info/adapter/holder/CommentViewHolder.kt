/*
 * Binds one comment row in a list. On the first bind it looks up the child views, and on every
 * bind it sets the contact, rename and cover handlers. It then styles the row either as a
 * top-level comment or as a nested reply, and renders rich content when the comment carries JSON
 * data. For rich content, the JSON becomes a PublishItemInfo, any game item is resolved and its
 * extension entries are registered in QueryReader, and each block is filled by a
 * RichBlockDelegate. Each delegate reuses or inflates a block view and lays out its item tiles
 * through SimpleGridFixView. The companion values are computed once and shared by every holder.
 */
package com.velvono.data.info.adapter.holder

import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IBlockDelegate
import com.velvono.glide.ImageLoader
import com.velvono.share.JsonUtil
import com.velvono.share.ShareUtils
import com.velvono.ui.view.SimpleGridFixView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

open class CommentViewHolder(view: View) : AbsImageViewHolder<CommentInfo>(view) {



    /**
     * These values are shared by every holder instance, so changing one of these vars affects all
     * rows. The request crops to the center first and then rounds all corners at Res.corner() with
     * no margin.
     */
    companion object {
        var mPaddingLeft = Res.dimen2px(R.dimen.icon_mini)
        var mListPadding = Res.dimen2px(R.dimen.dp_6)
        var mSmallListPadding = Res.dimen2px(R.dimen.dp_6)
        var mImageRect = Res.dimen2px(R.dimen.dp_36)
        var mImageRectSmall = Res.dimen2px(R.dimen.dp_25)
        var corner = Res.corner()
        var multi = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL))



        var request: RequestOptions = RequestOptions().transform(multi)


        /**
         * Reply index 1 maps to reply_1 and index 7 to reply_7. updateReplayView clamps any higher
         * index to the last icon.
         */
        var mFloorIconIds = arrayListOf(
                R.drawable.reply_1,
                R.drawable.reply_2,
                R.drawable.reply_3,
                R.drawable.reply_4,
                R.drawable.reply_5,
                R.drawable.reply_6,
                R.drawable.reply_7
        )
    }

    /**
     * These view references stay null until the first bind() looks them up.
     */
    var mFloorNumber: ImageView? = null
    var mFloorNumberBG: View? = null
    var mAvatarFloorNumber: TextView? = null
    var mTriangle: View? = null
    var mReplyTxt: TextView? = null
    var mContact: TextView? = null

    var mContain: LinearLayout? = null

    var mShare: ImageView? = null
    var mImagePretty: ImageView? = null


    var mGameItemAvatar: ImageView? = null
    var mGameItemDes: TextView? = null




    /**
     * Floor 1 shows the main-floor hint, and any other number is followed by the floor suffix, so
     * 3 becomes "3" plus hint_floor.
     */
    private fun setFlooerNumber(number: Int) {
        mAvatarFloorNumber?.setText(
                if (number == 1) Res.str(R.string.hint_floor_main) else "$number${Res.str(R.string.hint_floor)}"
        )

    }


    override fun bind(element: CommentInfo) {
        super.bind(element)
        // mFloorNumber serves as the marker that the lookups already ran. Each result is cast to a
        // non-null type, so a layout without one of these ids fails here.
        if (mFloorNumber == null) {
            mTriangle = itemView.findViewById<View>(R.id.ic_triangle) as View
            mFloorNumber = itemView.findViewById<View>(com.velvono.common.R.id.floor_number) as ImageView
            mFloorNumberBG = itemView.findViewById<View>(R.id.floor_bg) as View
            mReplyTxt = itemView.findViewById<View>(R.id.reply_txt) as TextView
            mAvatarFloorNumber = itemView.findViewById<View>(R.id.avatar_hint) as TextView
            mContain = itemView.findViewById<View>(R.id.contain_block) as LinearLayout
            mImagePretty = itemView.findViewById<View>(R.id.img_pretty) as ImageView

            mGameItemAvatar = itemView.findViewById<View>(R.id.game_item_avatar) as ImageView
            mGameItemDes = itemView.findViewById<View>(R.id.game_item_des) as TextView


            mContact = itemView.findViewById<View>(R.id.txt_contact) as TextView
            mShare = itemView.findViewById<View>(R.id.btn_share_rich) as ImageView
            mReplyTxt?.visibility = View.VISIBLE
        }

        // A blank contact shows an add-contact prompt only on the user's own comment and hides the
        // field otherwise. The click listener is attached in every case.
        mContact?.text = element.contact
        if (element.contact.isBlank()) {
            if (LoginAPI.isMe(element)) {
                mContact?.visibility = View.VISIBLE
                mContact?.text = Res.str(R.string.hint_add_contact)
            } else {
                mContact?.visibility = View.GONE
            }
        } else {
            mContact?.visibility = View.VISIBLE
        }
        mContact?.setOnClickListener(CommentContactClick(element))



        if (LoginAPI.needRename(element)) {
            mReName?.visibility = View.VISIBLE
            mReName?.setOnClickListener(CommentRenameClick)
        } else {
            mReName?.visibility = View.GONE
        }

        mImgView?.setOnClickListener(CommentCoverClick(element))

        // updateReplayView reads element.mJsonData only to show the triangle, and initRich then
        // decides the content views from the same field.
        updateReplayView(element)
        initRich(element)
    }

    /**
     * Every rich view is first reset to the plain-text state, so a recycled holder does not keep
     * the previous row's blocks. Without JSON data, the method stops right after this reset.
     */
    fun initRich(element: CommentInfo) {
        mDes?.visibility = View.VISIBLE
        mContain?.visibility = View.GONE
        mShare?.visibility = View.GONE
        mImagePretty?.visibility = View.GONE


        mGameItemAvatar?.visibility = View.GONE
        mGameItemDes?.visibility = View.GONE

        val json = element.mJsonData ?: return

        mDes?.visibility = View.GONE
        mContain?.visibility = View.VISIBLE

        mShare?.visibility = View.VISIBLE
        mShare?.setImageDrawable(Res.drawable(R.drawable.icon_share,
                R.color.colorActionBar))

        mShare?.setOnClickListener(CommentShareClick)

        val publishInfo = PublishItemInfo().initPublishInfo(json)
        if (!publishInfo.mGameItemKey.isBlank()) {

            // The game item's name and cover are read with empty-string fallbacks, so a key that
            // does not resolve still shows the avatar and description views.
            val gameHero = QueryReader.INSTANCE.query(publishInfo.mGameItemKey)
            mGameItemAvatar?.visibility = View.VISIBLE
            mGameItemDes?.visibility = View.VISIBLE
            mGameItemDes?.text = JsonUtil.getStringOrEmpty(gameHero, "name")
            if (mGameItemAvatar != null) {

                val iconUrl = JsonUtil.getStringOrEmpty(gameHero, "cover")
                onLoadAvater(iconUrl, mGameItemAvatar!!)

                mGameItemAvatar?.setOnClickListener(CommentGameItemClick(gameHero))
            }

            // Extension entries are registered before initBlocks runs, so the block items queried
            // later can resolve them. Each entry is cast to JSONObject, and a non-object entry
            // throws.
            JsonUtil.getArrayOrEmpty(gameHero, publishInfo.mGameItemExtensionKey)
                    .forEach {
                        QueryReader.INSTANCE.register(it as JSONObject)
                    }
        }


        // A fresh delegate is created for each block, with the block view that initBlocks
        // supplies.
        publishInfo.initBlocks(mContain) { data, blockView ->
            val delegate = RichBlockDelegate()
            delegate.init(data, itemView.context, blockView)
        }

        // Only the first image is shown, and the same URL serves both as the thumbnail and as the
        // click target.
        if (publishInfo.mImgs.size > 0 && mImagePretty != null) {
            mImagePretty?.visibility = View.VISIBLE
            val imgUrl = publishInfo.mImgs.getString(0)
            val smailCover = publishInfo.mImgs.getString(0)
            onLoadImgs(smailCover, mImagePretty!!)

            mImagePretty?.setOnClickListener(CommentImageClick(imgUrl))
        }

    }


    /**
     * The image loads only while an element is bound, always with the shared crop-and-round
     * request.
     */
    override fun onLoadAvater(url: String, imageView: ImageView) {
        mElement?.let {
            it.isReplay()
            ImageLoader.load(url, imageView, request)
        }
    }

    /**
     * The defaults describe a top-level comment, and the reply branch overrides them. A top-level
     * comment with 2 replies gets the label "3" plus the floor suffix and hides the floor icon.
     * With 0 replies, it gets the main-floor hint.
     */
    fun updateReplayView(element: CommentInfo) {


        val textColor = Res.color(R.color.colorPrimary)


        val pading = mListPadding
        var nameColor = textColor
        var hintColor = textColor
        var imageRect = mImageRect
        // The name is later rendered through Html.fromHtml, which lets the reply branch wrap it in
        // small tags.
        var name = if (LoginAPI.isDefaultName(element)) Res.str(R.string.hint_guest) else element.name
        var title = Res.str(R.string.title_floor)
        var actionColor = Res.color(R.color.colorActionBar)


        var des_warp = Res.color(R.color.colorActionActive)
        var topPading = pading
        // The triangle appears only when the comment has rich JSON data.
        var showMore = if (element.mJsonData != null) View.VISIBLE else View.GONE
        var flooerNumberVisible = View.VISIBLE

        var listPadding = mListPadding

        if (element.isReplay()) {
            title = Res.str(R.string.title_reply)
            hintColor = Res.color(R.color.colorPrimary)
            nameColor = Res.color(R.color.colorActionBar)
            name = "<small>$name</small>"

            // A reply gets the smaller avatar and zero vertical padding, and its floor label comes
            // from mReplayIndex.
            imageRect = mImageRectSmall
            flooerNumberVisible = View.VISIBLE
            topPading = 0
            listPadding = topPading
            setFlooerNumber(element.mReplayIndex)


            // Take mReplayIndex 9: the index starts at 8 and is clamped to 6, which selects
            // reply_7.
            var index = element.mReplayIndex - 1
            if (index >= mFloorIconIds.size) {
                index = mFloorIconIds.size - 1
            }
            mFloorNumber?.setImageDrawable(Res.drawable(mFloorIconIds.get(index)))

        } else {
            setFlooerNumber(element.replays.size + 1)

            flooerNumberVisible = View.GONE

        }

        mReplayCount?.visibility = View.GONE



        run {

            // The avatar is made square with a side of imageRect, 36dp for comments and 25dp for
            // replies.
            mImgView?.layoutParams?.let {
                it.height = imageRect
                it.width = imageRect
            }

        }
        // Top padding comes from listPadding and bottom padding from topPading. A reply gets 0 for
        // both.
        itemView.setPadding(0, listPadding, 0, topPading)
        itemView.setBackgroundColor(textColor)

        mFloorNumber?.visibility = flooerNumberVisible
        mAvatarFloorNumber?.visibility = View.VISIBLE
        mFloorNumberBG?.visibility = flooerNumberVisible

        mTriangle?.visibility = showMore


        mPriseCount?.visibility = View.VISIBLE
        mName?.text = Html.fromHtml(name)
    }


    /**
     * Fills one publish block: a name, a description, and a grid of item tiles resolved through
     * QueryReader.
     */
    class RichBlockDelegate : IBlockDelegate {
        override var mView: View? = null
        var mName: TextView? = null
        var mDesBelowItems: TextView? = null
        var mDesToRightOfName: TextView? = null
        var mContain: AbsoluteLayout? = null

        /**
         * The block layout is inflated with a null parent, and this lambda is a replaceable var.
         */
        var createView: (ctx: Context) -> View = { ctx -> LayoutInflater.from(ctx).inflate(R.layout.item_comment_rich_block, null, false) }

        var mSimpleGridFixView = SimpleGridFixView()

        /**
         * view may be null, and then createView inflates the block layout (name, text, item tiles).
         */
        fun init(publishBlockInfo: PublishItemInfo.PublishBlockInfo, ctx:
        Context, view: View?): RichBlockDelegate {
            mView = view
            if (mView == null) {
                mView = createView(ctx)
            }
            mView?.run {


                // Lookups run once per delegate. Because initRich creates a new delegate for each
                // block, they run again on every bind.
                if (mName == null) {
                    mName = this.findViewById(R.id.publish_name)
                    mDesBelowItems = this.findViewById(R.id.edit_des)
                    mDesToRightOfName = this.findViewById(R.id.des_only)
                    mContain = this.findViewById(R.id.contain_items)
                    mSimpleGridFixView.bindParent(mContain)
                }

                // With no items, the description sits to the right of the name and the item grid
                // is hidden. Otherwise the description sits below the items. A click copies the
                // raw mDes, markup included, even though the display renders it as HTML.
                var textView = mDesBelowItems
                if (publishBlockInfo.mItems.size == 0) {
                    textView = mDesToRightOfName

                    mDesBelowItems?.visibility = View.GONE
                    mDesToRightOfName?.visibility = View.VISIBLE
                    mContain?.visibility = View.GONE

                } else {
                    mDesBelowItems?.visibility = View.VISIBLE
                    mDesToRightOfName?.visibility = View.GONE
                    mContain?.visibility = View.VISIBLE
                }

                textView?.setOnClickListener {
                    ShareUtils.copyToClipboard(publishBlockInfo.mDes)
                }


                mName?.text = publishBlockInfo.mName
                textView?.text = Html.fromHtml(publishBlockInfo.mDes)

            }
            initContainItems(publishBlockInfo.mItems)
            return this
        }

        /**
         * Each item key is queried and fills a reused or newly added tile. Tiles beyond the item
         * count are hidden. With 5 existing children and 3 items, children 3 and 4 become GONE.
         */
        fun initContainItems(items: ArrayList<String>) {


            // childCount is read before getRoleView adds any children. When tiles are added, the
            // hiding range is therefore empty, as with 2 children and 3 items.
            val childCount = mContain?.childCount ?: 0
            items.indices.forEach { index ->
                val message = QueryReader.INSTANCE.query(items.get(index))
                getRoleView(index).infalte(JsonInfo().initJson(message))
                        .setOnClickListener(RichBlockDelegateInitContainItemsClick(message))
            }
            (items.size until childCount).forEach { index ->
                mContain?.getChildAt(index)?.visibility = View.GONE
            }


        }
        /**
         * When index is past the last child, a new RoleView is added. It is expected at position
         * index, which holds because initContainItems asks for indices in increasing order from 0.
         * The tile is made visible again after an earlier bind hid it.
         */
        fun getRoleView(index: Int): PublishItemHolder.RoleView {





            if (mContain != null && index>= mContain!!.childCount) {
                val view = PublishItemHolder.RoleView(mContain!!.context)
                mSimpleGridFixView.addView(view)
            }

            val childAt = mContain!!.getChildAt(index)
            val roleView = childAt as PublishItemHolder.RoleView
            roleView.visibility = View.VISIBLE
            return roleView
        }

    }

}
