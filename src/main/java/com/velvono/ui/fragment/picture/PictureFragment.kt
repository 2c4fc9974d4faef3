/*
 * Shows one picture of a paged set. The caller passes the asset path, index and count to setAsset
 * before the view is built. onCreateView then binds a PictureTarget to the zoomable view and
 * progress circle and starts a bitmap load through GlideFactory, while ProgressManager reports
 * download progress for the same URL. The loaded bitmap kept in the target gates the share button,
 * the path is kept across recreation in the saved bundle, and onDestroy clears the load.
 */
package com.velvono.ui.fragment.picture

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.lzyzsd.circleprogress.CircleProgress
import com.velvono.common.R
import com.velvono.glide.GlideFactory
import com.velvono.glide.ImageLoader
import com.velvono.share.ShareHelper
import com.velvono.ui.base.BaseFragment
import com.zyyoona7.lib.g
import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo

class PictureFragment : BaseFragment() {

    lateinit var target: PictureTarget
    private var assetPath: String? = null
    private var position = 0
    private var total: Int = 0

    /**
     * Must run before onCreateView, the only place these fields are read; a later call changes
     * nothing on screen.
     */
    fun setAsset(asset: String, pos: Int, total: Int) {
        this.assetPath = asset
        this.position = pos
        this.total = total

    }

    /**
     * Shows the decoded bitmap and hides the progress circle when loading ends, whether it
     * succeeds or fails. Both views are lateinit and must be set before the load starts.
     */
    class PictureTarget : SimpleTarget<Bitmap>() {
        lateinit var imageView: SubsamplingScaleImageView
        lateinit var progressView: CircleProgress
        /**
         * Null until a bitmap arrives; the share button treats non-null as loaded.
         */
        var mBitmap: Bitmap? = null
        override fun getRequest(): Request? {
            g.b("getRequest")
            return super.getRequest()
        }

        override fun onDestroy() {
            g.b("onDestroy")
            super.onDestroy()
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            g.b("onLoadCleared")
            super.onLoadCleared(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            g.b("onLoadFailed")
            super.onLoadFailed(errorDrawable)
            progressView.visibility = View.GONE
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            g.b("onLoadStarted")
            super.onLoadStarted(placeholder)
        }

        override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>) {
            g.b("onResourceReady")
            mBitmap = resource
            imageView.setImage(ImageSource.bitmap(resource))
            progressView.visibility = View.GONE
        }

        override fun onStart() {
            g.b("onStart")
            super.onStart()
        }

        override fun onStop() {
            g.b("onStop")
            super.onStop()
        }

        override fun setRequest(request: Request?) {
            g.b("setRequest" + request)
            super.setRequest(request)
        }
    }

    lateinit var shareButton: TextView
    lateinit var gifView: ImageView
    lateinit var positionView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_picture, container, false)
        // A fresh target per view creation holds only views of the current layout, and the null
        // bitmap keeps sharing off until the new load succeeds.
        target = PictureTarget()
        with(target) {
            imageView = view.findViewById<SubsamplingScaleImageView>(R.id.imageView)!!
            mBitmap = null
            progressView = view.findViewById<CircleProgress>(R.id.progress)!!
        }

        shareButton = view.findViewById<TextView>(R.id.txt_share)!!
        shareButton.setOnClickListener {
            if (target.mBitmap != null) {
                ShareHelper.share(target.imageView)
            }
        }
        gifView = view.findViewById<ImageView>(R.id.gif)!!
        positionView = view.findViewById<TextView>(R.id.txt_pos)!!
        // Position is zero-based: position 2 with total 7 shows "3 / 7".
        positionView.setText("${position + 1} / $total")
        // Restore the asset path after the fragment has been recreated
        if (savedInstanceState != null) {
            // A path already set through setAsset wins over the saved one.
            if (assetPath == null && savedInstanceState.containsKey(ASSET_KEY)) {
                assetPath = savedInstanceState.getString(ASSET_KEY)
            }
        }
        if (assetPath != null) {
            // Progress is reported per loaded URL, so the listener is keyed by the same URL.
            val url = ImageLoader.formatUrl(assetPath ?: "")
            ProgressManager.getInstance().addResponseListener(url, object : ProgressListener {
                override fun onError(id: Long, e: Exception?) {
                }

                override fun onProgress(progressInfo: ProgressInfo?) {
                    // A null progress info counts as 0 percent, and an exact 100 hides the
                    // progress circle, as the shown picture does.
                    val percent = progressInfo?.percent ?: 0
                    if (percent == 100) {
                        target.progressView.visibility = View.GONE
                    }
                    target.progressView.progress = percent
                }
            })
            gifView.visibility = View.VISIBLE
            // The load uses the same formatted url as the progress key, so the listener tracks
            // this download.
            GlideFactory.withFragment(this)
                    .asBitmapBuilder()
                    .withDontAnimate()
                    .withObject(url)
                    .into(target)
        }

        return view
    }

    override fun onDestroy() {
        // The check covers a fragment destroyed before onCreateView ran; clearing cancels the
        // request and releases the target.
        if (this::target.isInitialized) GlideFactory.withFragment(this).clear(target)
        g.b("onDestroy Fragement")
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written with or without a view, so a fragment saved from the back stack loads again.
        outState.putString(ASSET_KEY, assetPath)
    }

    companion object {
        /**
         * Key written by onSaveInstanceState and read back in onCreateView.
         */
        private val ASSET_KEY = "asset"
    }

}
