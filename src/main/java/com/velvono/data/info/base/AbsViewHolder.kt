/*
 * Binds one list row for an element that must implement IRole, which the code casts to. On the
 * first bind it looks up the row's child views. Each bind then fills in the name, content, time,
 * cover, media preview and duration, up to three image thumbnails and, for comments, the praise
 * and reply counts. The thumbnails are laid out by a SimpleGridView that is attached to the
 * contain_imgs container during that first lookup. Subclasses decide how avatars and images are
 * loaded through the two abstract loaders, and may override destory as a cleanup hook.
 */
package com.velvono.data.info.base

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.TextView

import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.MediaInfo
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.picture.PicturesFragment
import com.velvono.ui.view.SimpleGridView

abstract class AbsViewHolder<T> : RecyclerView.ViewHolder {
    companion object {
        /**
         * Shared by every holder and used as both the width and the height of the count icons.
         */
        var mIconSize = Res.font10()
    }

    var mElement: T? = null
    var mName: TextView? = null
    var mReName: TextView? = null
    var mTime: TextView? = null
    var mPriseCount: TextView? = null
    var mReplayCount: TextView? = null
    var mDuration: TextView? = null
    var mPreview: ImageView? = null
    var mImgView: ImageView? = null
    var mDes: TextView? = null
    var mContainPreviews: AbsoluteLayout? = null
    var mTextView: TextView? = null // imgs count
    var mSimpleGridView: SimpleGridView
    var mViewGallery: Boolean = false

    init {
        // Each holder owns its grid; the right padding copies the left so the thumbnails sit
        // centred between the comment margins.
        val gridView = SimpleGridView()
        gridView.mRate = 0.5625f
        gridView.mPaddingLeft = Res.dimen2px(R.dimen.comment_margin)
        gridView.mPaddingRight = gridView.mPaddingLeft
        mSimpleGridView = gridView
    }

    constructor(itemView: View) : super(itemView)

    open fun bind(element : T) {
        mElement = element
        // A null mName means the views have not been looked up yet, so the lookups and bindParent
        // run once per holder; a layout without R.id.name would repeat them on every bind.
        if (mName == null) {
            mName = itemView.findViewById(R.id.name)
            mTime = itemView.findViewById(R.id.time)
            mImgView = itemView.findViewById(R.id.img)
            mDes = itemView.findViewById(R.id.des)
            mContainPreviews = itemView.findViewById(R.id.contain_imgs)
            mTextView = itemView.findViewById(R.id.imgs_count)
            mSimpleGridView.bindParent(mContainPreviews)
            mPreview = itemView.findViewById(R.id.preview)
            mReplayCount = itemView.findViewById(R.id.reply)
            mPriseCount = itemView.findViewById(R.id.praise)
            mReName = itemView.findViewById(R.id.rename)
            mDuration = itemView.findViewById(R.id.video_duration)
        }

        // Throws ClassCastException if the element does not implement IRole.
        val roleElement = mElement as IRole

        mName?.text = Html.fromHtml(roleElement.name)
        mDes?.text = Html.fromHtml(roleElement.content)
        // noDes is true when the content is null or empty, which is the case that hides the
        // description.
        var noDes = roleElement.content.isNullOrEmpty()
        if (noDes) {
            mDes?.visibility = View.GONE
        }else {
            mDes?.visibility = View.VISIBLE
        }
        mTime?.text = roleElement.time
        // An empty cover skips loading, so the view is left as it was.
        if (mImgView != null && roleElement.cover.length > 0) {
            onLoadAvater(roleElement.cover, mImgView!!)
        }
        // Only MediaInfo elements fill the preview, from their first small image, and the duration
        // label.
        if (roleElement is MediaInfo) {
            if (mPreview != null && roleElement.imgsSmall.size > 0) {
                onLoadAvater(roleElement.imgsSmall[0], mPreview!!)
            }
            mDuration?.text = roleElement.getDuration()
        }

        val imgsSmall = roleElement.imgsSmall
        var showImgs = imgsSmall
        // With 5 small images, only the first three are copied into a new list and the count label
        // shows "5"; with 3 or fewer, all are shown and the label is hidden.
        if (imgsSmall.size > 3) {
            showImgs = imgsSmall.subList(0, 3).toCollection(ArrayList())
            mTextView?.visibility = View.VISIBLE
            mTextView?.text = imgsSmall.size.toString()
        } else {
            mTextView?.visibility = View.GONE
        }
        // Only a reply's images open the gallery; a recycled holder drops an earlier reply's clicks.
        mViewGallery = roleElement.type == IRole.TYPE.REPLY


        mSimpleGridView.addImgs(showImgs)

        if (mContainPreviews != null) {
            // Relies on addImgs having made one image view per shown image, so getImg(i) works for
            // each index.
            for (i in 0 until showImgs.size) {
                var imgView = mSimpleGridView.getImg(i)
                var simpleImg = showImgs[i]
                onLoadImgs(simpleImg, imgView)
                if (mViewGallery) {
                    // The index is stored on the view so one listener shape can read the clicked
                    // position, which opens the pictures screen on the full imgs list at that
                    // position.
                    imgView.setTag(R.id.view_index, i)
                    imgView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var imgs = (element as IRole).imgs
                            var thumbList = ArrayList<String>()
                            var position = v?.getTag(R.id.view_index) as Int
                            FragmentNavigator.start(PicturesFragment.newInstance(imgs, thumbList, position))
                        }
                    })
                } else imgView.setOnClickListener(null)
            }
        }

        // Counts are set only for IComment elements; other types leave the labels as they were.
        if (roleElement is IComment) {
            mPriseCount?.text = roleElement.praiseCount
            setDrawableLeft(mPriseCount, R.drawable.ic_praise)

            mReplayCount?.text = roleElement.replyCount
            setDrawableLeft(mReplayCount, R.drawable.ic_comment)
        }
    }

    open fun destory() {

    }

    abstract fun onLoadAvater(avater: String, imageView: ImageView)
    abstract fun onLoadImgs(img: String, imageView: ImageView)

    fun setDrawableLeft(textView: TextView?, id: Int) {
        // Returns without work when the layout has no such label.
        if (textView == null) {
            return
        }

        // Builds the icon as an mIconSize square tinted with colorInActive.
        var drawable = Res.drawable(id, R.color.colorInActive, mIconSize, mIconSize)
        textView.setCompoundDrawables(null, null, drawable, null)
    }
}
