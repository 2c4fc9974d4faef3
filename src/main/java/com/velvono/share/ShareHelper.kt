/*
 * Turns a screenshot of a view, or a given bitmap, into a media-store image URI and offers it to
 * other apps through ACTION_SEND. The companion share() picks an anchor view, saves the image, and
 * opens a share fragment with the URI, link and title. As an alternative, bindView and inflateBtns
 * fill a LinearLayout with one icon per resolved share target, and tapping an icon sends the image
 * straight to that activity. The anchor view must be set first, because both capturing and saving
 * need it; without it every URI comes back null.
 */
package com.velvono.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.hj.hashratepool.fragment.ShareFragment
import com.velvono.MandiApp
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.ui.fragment.navigation.FragmentNavigator
import me.yokeyword.fragmentation.SupportFragment
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 调用本类的share方法即可弹出分享对话框进行分享
 */
open class ShareHelper {
    companion object {

        fun share(anchor: View? = null, bitmap: Bitmap? = null) {
            // If there is no current fragment or it has no activity, nothing happens. If no URI
            // can be made, no share fragment is opened.
            FragmentNavigator.getCurrentFragment()
                ?.activity?.let {
                    val helper = ShareHelper()

                    if (anchor == null) {
                        // Without an explicit anchor, the activity's decor view is used, so the
                        // whole window is captured.
                        helper.attachActivity(it)
                    } else {
                        helper.setAnchorView(anchor)
                    }
                    if (bitmap == null)
                        helper.genearlUri()?.let {
                            FragmentNavigator.replace(
                                ShareFragment.factory.createShareFragment(it, helper.getShareUrl(), helper.getShareTitle()) as SupportFragment
                            )

                        }
                    else
                        helper.genearlUri(bitmap)?.let {
                            FragmentNavigator.replace(
                                ShareFragment.factory.createShareFragment(it, helper.getShareUrl(), helper.getShareTitle()) as SupportFragment
                            )
                        }
                }
        }
    }

    private var anchorView: View? = null

    open fun setAnchorView(view: View) {
        anchorView = view
    }

    private var container: ViewGroup? = null

    open fun setContainer(vg: ViewGroup) {
        container = vg
    }

    val mimeType: String = "image/*"

    /**
     * This runs when a tapped icon's ResolveInfo is passed in. The default argument of
     * genearlUri() takes a fresh capture of the anchor view and inserts a new image at tap time.
     * If anchorView is null, no activity is started.
     */
    var itemClickListener: (ResolveInfo) -> Unit = {
        val intent = Intent(Intent.ACTION_SEND).apply {
            setPackage(it.activityInfo.packageName)
            setClassName(it.activityInfo.packageName, it.activityInfo.name)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = Intent.ACTION_SEND
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, genearlUri())//调用分享接口
        }
        anchorView?.context?.startActivity(intent)
    }


    /**
     * Must run before inflateBtns, since it sets the container that inflateBtns fills. The left
     * drawable is square, with both sides equal to Res.padding20().
     */
    open fun bindView(view: View, text: String) {
        container = view.findViewById<LinearLayout>(R.id.contain_share_apps)
        val hintView = view.findViewById<TextView>(R.id.share_hint) as TextView
        hintView.text = text
        //插入leftDrawable
        val iconSize = Res.padding20()
        val logo = Res.drawable(R.drawable.icon_share, R.color.colorActionBar, iconSize, iconSize)

        val _hintView = view.findViewById<TextView>(R.id.share_hint) as TextView
        _hintView.setCompoundDrawables(logo, null,null,null)

     }


    /**
     * 查询可以分享的目标应用程序
     */
    open fun queryShareTargets(mediaType: String): ArrayList<ResolveInfo> {
        // These are activity class names that are preferred when they are installed.
        val targets =
            arrayListOf(
                "com.sina.weibo.composerinde.ComposerDispatchActivity",//微博
                "com.tencent.mm.ui.tools.ShareToTimeLineUI",//微信朋友圈
                "com.tencent.mm.ui.tools.ShareImgUI",//微信
                "com.tencent.mobileqq.activity.JumpActivity",//QQ
                "com.qzonex.module.operation.ui.QZonePublishMoodActivity"//QQ空间
            )
        val shareTargets = ArrayList<ResolveInfo>()
        val fixedShareTargets = ArrayList<ResolveInfo>()
        val pm: PackageManager = MandiApp.CTX.packageManager

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mediaType
        val resolveInfos =
            pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        if (!resolveInfos.isEmpty()) {
            for (resolveInfo: ResolveInfo in resolveInfos) {
                fixedShareTargets.add(resolveInfo)

                if (targets.contains(resolveInfo.activityInfo.name)) {
                    shareTargets.add(resolveInfo)
                }
            }
        }

        // The preferred matches win; otherwise every resolved activity is returned. For example,
        // if 12 activities resolve and 2 are in targets, 2 are returned; if none match, all 12
        // are. If nothing resolves, the list is empty.
        return if (shareTargets.isEmpty()) fixedShareTargets else shareTargets
    }


    /**
     * The default argument is evaluated on every call, so each call without a bitmap takes a new
     * screenshot.
     */
    open fun genearlUri(bmp: Bitmap? = captureViewBitmap()): Uri? {
        return saveBitmapUri(bmp)
    }

    open fun inflateBtns(maxShare: Int = 6, isAddAll: Boolean = false) {
        val daList: ArrayList<ResolveInfo> = queryShareTargets(mimeType)
        val shareables = ArrayList<ImageView>()

        container?.let {
            it.removeAllViews()
            val displayWidth = Res.displayWidth()

            // Example with displayWidth 1080 and maxShare 6: the width is 180. With 3 targets the
            // icons widen to 360 each, unless isAddAll resets them to 180. The height stays 180,
            // and there is no cap, so 8 targets produce 8 icons.
            var width = displayWidth/maxShare
            if (daList.isNotEmpty() && daList.size < maxShare) {
                width = displayWidth/ daList.size
            }
            if (isAddAll){
                width = displayWidth/maxShare
            }
            // The padding is 10% of the width, e.g. 18 px for 180.
            val imgPadding = (width * 0.1).toInt()
            for (resInfo in daList) {
                val img = ImageView(it.context)
                val lp = LinearLayout.LayoutParams(width, displayWidth / maxShare)
                img.layoutParams = lp
                img.setPadding(imgPadding, imgPadding, imgPadding, imgPadding)
                img.setTag(resInfo)
                img.scaleType = ImageView.ScaleType.FIT_CENTER
                img.setOnClickListener { itemClickListener(it.tag as ResolveInfo) }
                shareables.add(img)
            }
            // Icons are loaded off the main thread and kept under the R.id.selected_url tag key.
            // The default tag still holds the ResolveInfo that the click handler reads. Views are
            // attached only on the UI thread.
            doAsync {
                for (shareable in shareables) {
                    shareable.setTag(
                        R.id.selected_url,
                        (shareable.tag as ResolveInfo).loadIcon(it.context.packageManager)
                    )
                }
                uiThread {
                    for (shareable in shareables) {
                        shareable.getTag(R.id.selected_url)?.let {
                            shareable.setImageDrawable(it as Drawable)
                        }
                        // This reads the current container field, so a container swapped in by
                        // setContainer meanwhile receives the views.
                        container?.addView(shareable)

                    }
                }

            }
        }
    }

    open fun attachActivity(activity: Activity) {
        setAnchorView(activity.window.decorView)
    }

    fun getShareInfo(): JSONObject {
        // Builds a default JSON holding the store URL and an HTML-style title. It sends that as a
        // string along with the key "share_configure" and parses whatever string comes back. Each
        // getter below repeats this lookup and parse.
        return JSONObject.parseObject(
            Umeng.value(
                "share_configure",
                JSONObject().apply {
                    this["url"] = ShareUtils.getStoreUrl()
                    this["title"] = "<big>扫一扫</big><br/><br/>获取${Res.str(R.string.app_name)}"
                }.toJSONString()
            )
        )
    }

    fun getShareUrl(): String {
        return getShareInfo().getString("url")
    }

    fun getShareTitle(): String {
        return getShareInfo().getString("title")
    }

    private fun saveBitmapUri(forSharePicFile: Bitmap?): Uri? {
        // Both the anchor view and the bitmap are required; the anchor's context is used for the
        // media store insert.
        if (anchorView == null || forSharePicFile == null) {
            return null
        }
        var forShareBitmap = forSharePicFile
        var forShareUri: Uri? = null
        forShareUri = anchorView?.context?.let {
            ShareUtils.insertImageToMediaStore(it, forShareBitmap)
        }
        return forShareUri
    }


    /**
     * Shotscreen the anchor view
     */
    private fun captureViewBitmap(): Bitmap? {
        if (anchorView == null) {
            return null
        }
        return anchorView!!.let { view ->
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val width = view.width
            val height = view.height
            view.isDrawingCacheEnabled = true
            val tmpBitmap: Bitmap? = if (view.drawingCache != null) {
                // The cache is copied here because destroyDrawingCache below would release the
                // original bitmap.
                Bitmap.createBitmap(view.drawingCache, 0, 0, width, height)
            } else {
                // If the view has no drawing cache, null is returned, and the URI and share steps
                // then produce nothing.
                null
            }
            view.destroyDrawingCache()
            view.isDrawingCacheEnabled = false
            tmpBitmap
        }
    }


}
