/*
 * Binds a game detail page from the item's JSON: name, cover, an HTML head text, an optional video
 * button and a tree of child entries. Views are looked up on the first bind, and the tree view is
 * built over the child container. Images load through onLoadAvater, which onLoadImgs reuses. That
 * method first makes the view a display-width square, then sets a fixed width and scales the
 * height to the image's aspect ratio once Glide delivers it. Companion values are computed once
 * and shared by all instances.
 */
package com.velvono.data.info.adapter.holder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.BaseGameChildInfo
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.glide.GlideFactory
import com.velvono.glide.ImageLoader
import com.velvono.share.JsonUtil
import com.velvono.share.TextHelper
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.view.SimpleTreeView

class BaseGameDetailHolder(view: View) : AbsViewHolder<BaseGameInfo>(view) {
    var mContainChilds: AbsoluteLayout? = null
    var mTree: SimpleTreeView? = null
    var mHead: TextView? = null
    var mPlayVideo: View? = null
    override fun bind(element: BaseGameInfo) {
        // RecyclerView never recycles this holder, so the cached views and the tree built over
        // them stay with the item first bound here.
        setIsRecyclable(false)

        val jsonObject = element.getMJSONObject()
        // These fields are filled from the JSON before super.bind(element) runs.
        element.name = JsonUtil.getStringOrEmpty(jsonObject, "name")
        element.cover = JsonUtil.getStringOrEmpty(jsonObject, "cover")
        element.content =
            TextHelper.instance.highlightPercent(JsonUtil.getStringOrEmpty(jsonObject, "des"))

        var videoUrl = JsonUtil.getStringOrEmpty(jsonObject, "video")
        // mContainChilds works as the first-bind marker, and the other three views are looked up
        // alongside it.
        if (mContainChilds == null) {
            mHead = itemView.findViewById<View>(R.id.head) as TextView?
            mContainChilds = itemView.findViewById(R.id.contain_childs) as AbsoluteLayout?
            mTree = SimpleTreeView(mContainChilds)
            mPlayVideo = itemView.findViewById<View>(R.id.btn_detail_video) as View
        }

        // With a blank URL this branch is skipped, so the button keeps whatever visibility and
        // listener it already had.
        if (videoUrl.isNotBlank()) {
            mPlayVideo?.visibility = View.VISIBLE
            // The ParserInfo is built on each click from the bound element and the URL captured at
            // bind time.
            mPlayVideo?.setOnClickListener {

                val info = ParserInfo().init(element)
                info.setParsedVideoUrl(videoUrl)
                info.type = IRole.TYPE.VIDEO
                FragmentNavigator.start(FavAbleFragment.newInstance(info))
            }
        }

        super.bind(element)
        // Read from the raw JSON after super.bind. A null "head" becomes an empty string before
        // highlighting and HTML parsing.
        mHead?.text =
            Html.fromHtml(
                TextHelper.instance.highlightPercent(
                    element.getMJSONObject().getString("head") ?: ""
                )
            )
        /* 显示树  */
        mTree?.let {
            // A child info wrapping the same JSON supplies the child entries, with tree avatars
            // loaded using BaseGameItemHolder's options.
            var rootInfo = BaseGameChildInfo()
            rootInfo.setMJSONObject(element.getMJSONObject())
            val moreInfo = rootInfo.getChildsInfo()
            it.onLoadAvater = { url, img ->
                ImageLoader.load(url, img, BaseGameItemHolder.request)
            }
            // The headline and sibling entries are only drawn when there is at least one child.
            if (moreInfo.isNotEmpty()) {
                it.showHeadLine()
                it.showBrothers(moreInfo)
            }
        }

    }

    override fun onLoadAvater(url: String, imageView: ImageView) {

        // Both dimensions use the display width, giving a square slot until the image arrives.
        var imgWidth = Res.displayWidth()
        var imgHeight = Res.displayWidth()

        if (imageView.getLayoutParams() != null) {
            imageView.getLayoutParams().width = imgWidth
            imageView.getLayoutParams().height = imgHeight
        }
        GlideFactory.withContext(imageView.getContext())
            .load(ImageLoader.formatUrl(url))
            .apply(ImageLoader.defaultOptions().placeholder(Res.errorDrawable))
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on to handle the failure itself, which
                    // includes showing any error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?, target: Target<Drawable?>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    if (imageView.getLayoutParams() != null) {
                        // Height keeps the image's aspect ratio at a width of gameIconWidth, using
                        // integer division. For example, a width of 100 and a 400x200 image give a
                        // height of 100*200/400 = 50. A null resource falls back to 1/1, giving a
                        // square.
                        imageView.getLayoutParams().height =
                            gameIconWidth * (resource?.getIntrinsicHeight() ?: 1) / (resource?.getIntrinsicWidth() ?: 1);
                        imageView.getLayoutParams().width = gameIconWidth
                    }
                    // Returning false lets Glide still put the drawable into the ImageView after
                    // the resize.
                    return false
                }
            })
            .into(imageView)
    }

    override fun onLoadImgs(url: String, imageView: ImageView) {
        onLoadAvater(url, imageView)
    }

    companion object {
        /**
         * Evaluated once when the class is first initialised.
         */
        var gameIconWidth = Res.dimen2px(R.dimen.totalBarSize)
        var corner = Res.corner()
        var multi: MultiTransformation<Bitmap> = MultiTransformation(
            CenterInside(), RoundedCornersTransformation(
                corner,
                0, RoundedCornersTransformation.CornerType.ALL
            )
        )

        /**
         * Applies center-inside scaling, then rounds all corners by the corner value.
         */
        var request: RequestOptions = RequestOptions().transform(multi)

    }
}
