/*
 * Turns a JSON-backed block entry into a list row. `bind` copies `name`, `des` and each item's
 * `key` from the element's JSON object into a `PublishBlockInfo`, pads the row, and hands that
 * info to a `RichBlockDelegate` that draws into this holder's `itemView`. Avatar loads use one
 * shared request that center-crops and rounds every corner. Image loads do nothing.
 */
package com.velvono.data.info.adapter.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.glide.ImageLoader
import com.velvono.share.JsonUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

open class BaseGameBlockInfoHolder(view : View) : AbsViewHolder<JsonInfo>(view) {

    /**
     * Companion members are shared by every instance and built once, so `corner` is read from
     * `Res` when the companion is first initialized.
     */
    companion object {
        var corner = Res.corner()
        var multi = MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL))
        var request = RequestOptions().transform(multi)
    }

    /**
     * `createView` returns the existing `itemView`, so the delegate renders into this row rather
     * than supplying a view of its own.
     */
    var mBlockDelegate = CommentViewHolder.RichBlockDelegate().apply {
        createView = {
            itemView
        }
    }
    var padding: Int = Res.dimen2px(R.dimen.list_padding)

    override fun onLoadImgs(url: String, imageView: ImageView) {
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        ImageLoader.load(url, imageView, request)
    }

    override fun bind(element: JsonInfo) {
        var blockInfo = PublishItemInfo.PublishBlockInfo()
        var json = element.mJSONObject
        blockInfo.mName = JsonUtil.getStringOrEmpty(json, "name")
        blockInfo.mDes = JsonUtil.getStringOrEmpty(json, "des")
        blockInfo.mItems.clear()
        for (item in JsonUtil.getArrayOrEmpty(json, "items")) {
            // Each array entry is cast to `JSONObject`, so an entry that is not an object throws
            // `ClassCastException`.
            blockInfo.mItems.add(JsonUtil.getStringOrEmpty(item as JSONObject, "key"))
        }

        // Only left and bottom get the list padding; top and right stay at zero.
        itemView.setPadding(padding, 0, 0, padding)

        mBlockDelegate.init(blockInfo, itemView.context, itemView)
    }

}
