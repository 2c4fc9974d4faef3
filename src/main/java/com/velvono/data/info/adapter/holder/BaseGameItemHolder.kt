/*
 * Binds a game list row from its JSON. It copies name, cover and key, collapses or restores the
 * image, and fills the description from "price" or "name_exif". It also toggles a share button and
 * fills the layout's existing prop TextViews from "sort_prop". No prop views are created, so
 * entries beyond the layout's child count are never shown. Prop icons are cached per holder in a
 * map keyed by the entry's cover string. Avatars load with shared default options, and onLoadImgs
 * does nothing.
 */
package com.velvono.data.info.adapter.holder

import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.request.RequestOptions
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.glide.ImageLoader
import com.velvono.share.JsonUtil
import com.velvono.share.ShareHelper

open class BaseGameItemHolder(view: View) : AbsViewHolder<BaseGameInfo>(view) {
    var mContainNameProp: LinearLayout? = null
    var mSahreView: ImageView? = null
    // The image view's size from the layout, put back for rows with a cover
    var mImgSize: Pair<Int, Int>? = null
    /**
     * Each icon is built once per distinct cover string and reused. Nothing in this class removes
     * entries.
     */
    var NamePropIconMap = HashMap<String, Drawable>()
    override fun bind(element: BaseGameInfo) {

        val jsonObject = element.getMJSONObject()
        element.name = JsonUtil.getStringOrEmpty(jsonObject, "name")
        element.cover = JsonUtil.getStringOrEmpty(jsonObject, "cover")
        element.key = JsonUtil.getStringOrEmpty(jsonObject, "key")

        // Looked up only on the first bind of this holder.
        if (mContainNameProp == null) {
            mContainNameProp = itemView.findViewById(R.id.contain_name_prop)
            mSahreView = itemView.findViewById(R.id.btn_share_row)
        }
        super.bind(element)

        // Without a cover, the image view is collapsed to zero size instead of keeping an empty
        // slot; a recycled holder gets the layout's size back for a row with a cover.
        if (mImgSize == null) mImgSize = mImgView?.layoutParams?.let { Pair(it.width, it.height) }
        if (element.cover.isNullOrEmpty()) {
            mImgView?.layoutParams?.width = 0
            mImgView?.layoutParams?.height = 0
        } else mImgSize?.let {
            mImgView?.layoutParams?.width = it.first
            mImgView?.layoutParams?.height = it.second
        }

        // Price is shown first, but "name_exif" is applied after it, so it wins when both are
        // present. With neither, mDes stays as it was before these two blocks.
        element.getMJSONObject()?.let {
            it.getString("price")?.let {
                it0 ->
                mDes?.text = it0
                mDes?.visibility = View.VISIBLE
            }
        }
        element.getMJSONObject()?.let {
            it.getString("name_exif")?.let {
                it0 ->
                mDes?.text = Html.fromHtml(it0)
                mDes?.visibility = View.VISIBLE
            }
        }

        element.getMJSONObject()?.let {
            // Any non-null "share" value shows the button, any other item hides it. Its value is
            // not passed to ShareHelper.share().
            if (it.getString("share") != null) {
                mSahreView?.setImageDrawable(
                    Res.drawable(
                        R.drawable.icon_share,
                        R.color.colorActionBar
                    )
                )
                mSahreView?.setVisibility(View.VISIBLE)
                mSahreView?.setOnClickListener(View.OnClickListener {
                    ShareHelper.share()
                })
            } else {
                mSahreView?.setVisibility(View.GONE)
            }
        }
        val nameProp =
            element.getMJSONObject()?.getJSONArray("sort_prop")
        // A missing "sort_prop" array hides the whole prop container.
        if (null == nameProp) {
            mContainNameProp?.visibility = View.GONE
        } else {
            mContainNameProp?.let {
                it.visibility = View.VISIBLE
                val childCount = it.childCount

                // For example, with 3 children and 2 entries, the first two views are filled and
                // shown and the third is hidden. Each child filled here is cast to TextView.
                for (i in 0 until childCount) {
                    val textView = it.getChildAt(i)
                    if (i < nameProp.size) {
                        textView as TextView
                        val jsonObject = nameProp.getJSONObject(i)
                        initNamePropChild(textView, jsonObject)
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

        }

    }

    private fun initNamePropChild(textView: TextView, json: JSONObject) {
        // A missing "value" leaves whatever text the view already had.
        json.getString("value")?.let {
            textView.text =
                Html.fromHtml(it)
        }
        // The icon is set as the top compound drawable, sized item_middle by item_middle. A
        // missing "cover" leaves the previous icon in place.
        json.getString("cover")?.let {
            val icon: Drawable?
            if (NamePropIconMap.containsKey(it)) {
                icon = NamePropIconMap.get(it)
            } else {
                val iconWidth = Res.dimen2px(R.dimen.item_middle)
                icon = Res.drawable(it, 0, iconWidth, iconWidth)
                NamePropIconMap.put(it, icon)
            }
            textView.setCompoundDrawables(null, icon, null, null)
        }
    }

    override fun onLoadAvater(url: String, imageView: ImageView) {
        // An empty URL skips loading, so the view keeps whatever image it already shows.
        if (url.length > 0) {
            ImageLoader.load(url, imageView, request)
        }
    }

    override fun onLoadImgs(url: String, imageView: ImageView) {
    }


    companion object {
        /**
         * Shared by every item holder and also used for the detail page's tree avatars.
         */
        var request: RequestOptions = ImageLoader.defaultOptions()
    }
}
