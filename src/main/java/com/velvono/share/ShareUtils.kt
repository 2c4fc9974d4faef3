/*
 * Gathers app-wide helpers: build and channel detection, market and store links, package lookup
 * and launch, APK download then install, the system share chooser, clipboard copy, delayed tasks
 * and an MD5 helper. Most helpers work through the application context MandiApp.CTX and set
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-activity
 * context. The package helpers all build on findPackageInfo, which turns any lookup failure into
 * null. The download flow runs in order: enqueue the request, register a receiver for that
 * download id, then install once the matching completion broadcast arrives.
 */
package com.velvono.share

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.velvono.MandiApp
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.share.MarketFragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

object ShareUtils {
    /**
     * Adapts a lambda to TimerTask for runDelayed. The block runs on the Timer's background
     * thread, not the main thread.
     */
    class DelayedTask(private val block: () -> Unit) : TimerTask() {
        override fun run() = this.block()
    }

    /**
     * 判断是否是debug版本
     */
    fun isDebugVersion() = version.contains("debug")

    /**
     * 谷歌版本
     */
    fun isGoogleVersion(): Boolean = version.contains("google")

    /**
     * 获取应用版本号
     */
    private var mVersion: String = ""
    /**
     * Computed once and cached while non-blank: the library's version string plus the channel
     * suffix. Example: with channel meta-data "google", the value ends in ".google" and
     * isGoogleVersion returns true.
     */
    val version: String
        get() {
            if (mVersion.isNotBlank()) return mVersion
            val ctx = MandiApp.CTX
            val indexSuffix = getUmengChannelSuffix()
            mVersion = com.zyyoona7.lib.a_2.f(ctx, MandiApp.CTX.packageName) + indexSuffix
            return mVersion
        }

    /**
     * 跳转到应用市场的详情页
     */
    fun openAppInMarket() {
        try {
            val uri = Uri.parse("market://details?id=" + MandiApp.CTX.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MandiApp.CTX.startActivity(intent)
        } catch (e: Exception) {
            com.zyyoona7.lib.i.a(MandiApp.CTX, Res.str(R.string.hint_no_market))
        }
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data and returns "." plus its value. A missing key
     * gives ".none"; a NameNotFoundException gives "".
     */
    private fun getUmengChannelSuffix() = try {
        val ctx = MandiApp.CTX
        val ai: ApplicationInfo? = ctx.packageManager?.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        val channel = ai?.metaData?.getString("UMENG_CHANNEL") ?: "none" //如果没取到返回none
        ".$channel"
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }

    /**
     * 获取该App在应用市场的url
     */
    fun getStoreUrl() = when {
        // For non-Google builds, every ".box" is removed from the package name, e.g. "a.b.box"
        // becomes "a.b".
        isGoogleVersion() -> "https://play.google.com/store/apps/details?id=" + MandiApp.CTX.packageName
        else -> "http://android.myapp.com/myapp/detail.htm?apkName=" + MandiApp.CTX.packageName.replace(".box", "")
    }

    /**
     * 格式化时间
     */
    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))


    /**
     * 显示应用市场
     */
    fun showMarketFragment(ctx: Context) {
        FragmentNavigator.replace(MarketFragment.newInstance())
    }

    /**
     * 分享内容
     */
    fun shareContent(content: String = "") {
        // The current fragment's activity serves as context; with no current fragment or no
        // attached activity, nothing is shared. The content is appended to the fixed subject and
        // text.
        FragmentNavigator.getCurrentFragment()?.activity?.let {
            shareToApps(it, "text/plain", null, content)
        }
    }

    /**
     * 保存到相册
     */
    fun insertImageToMediaStore(inContext: Context, inImage: Bitmap): Uri? {
        var bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        var path: String?
        try {
            // The package name is used as the image title. An exception, or a null or blank
            // result, returns null.
            path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, inContext.packageName, null)
        } catch (e: Exception) {
            return null
        }
        if (path == null || path.isBlank()) return null
        return Uri.parse(path)
    }

    /**
     * 查找包信息
     */
    fun findPackageInfo(pgName: String): PackageInfo? {
        // An empty name returns null without querying the package manager.
        if (pgName.isEmpty()) {
            return null
        }
        var info: PackageInfo? = null
        // Any exception, including NameNotFoundException, is swallowed and leaves info null.
        try {
            info = MandiApp.CTX.packageManager.getPackageInfo(pgName, 0)
        } catch (e: java.lang.Exception) {
        }
        return info
    }

    /**
     * 安装了指定包
     */
    fun isPackageInstalled(pgName: String): Boolean {
        var info = findPackageInfo(pgName)
        return info != null
    }

    /**
     * 启动指定包
     */
    fun launchPackageActivity(pgName: String, activity: String = "") {
        // The launch goes to the first launcher activity the package manager resolves. If the
        // package is not installed or has no launcher activity, the method returns silently.
        var info = findPackageInfo(pgName)
        if (info != null) {
            val resolveIntent = Intent(Intent.ACTION_MAIN, null)
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            resolveIntent.setPackage(info.packageName)
            val apps = MandiApp.CTX.packageManager.queryIntentActivities(resolveIntent, 0)
            if (apps == null || apps.isEmpty()) {
                return
            }
            var ri: ResolveInfo? = apps.iterator().next()
            if (ri != null) {
                val packageName = pgName
                val className = ri.activityInfo.name
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                val componentName = ComponentName(packageName, className)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = componentName
                MandiApp.CTX.startActivity(intent)
            }
        }
    }

    /**
     * Holds the id of one enqueued download, the context it was registered on, and the target file
     * to install.
     */
    private class DownloadCompleteReceiver(private val downloadId: Long,
                                           private val appContext: Context,
                                           private val file: File) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //只处理本次下载任务的完成广播，然后安装下载的apk
            var downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            try {
                // DownloadManager broadcasts completion for every download, so the id check keeps
                // only this one. Unregistering before installing ensures the install runs once;
                // any exception is swallowed.
                if (downloadId == this.downloadId) {
                    appContext.unregisterReceiver(this)
                    installApk(appContext, file)
                }
            } catch (e: Exception) {

            }
        }
    }

    fun installApk(ctx: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        ctx.startActivity(intent)
    }

    /**
     * 使用系统的downloadManager进行下载
     */
    fun downloadApk(ctx: Context, url: String, title: String, des: String) {
        val req = DownloadManager.Request(Uri.parse(url))
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        req.setTitle(title)
        req.setDescription(des)
        // The target is public Downloads/<title>.apk. An existing file with that name is deleted
        // first so the download writes a fresh copy.
        var downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        Res.createDir(downloadDir)
        val apk = File(downloadDir, title + ".apk")
        if (apk.exists()) {
            apk.delete()
        }
        req.setDestinationUri(Uri.fromFile(apk))
        // The receiver is registered only if a manager was obtained, and only after enqueue so it
        // can use the returned id.
        var manager = com.zyyoona7.lib.h.X(ctx)
        manager?.let {
            val id = it.enqueue(req)
            registerDownloadReceiver(ctx, id, apk)
        }
    }

    private fun registerDownloadReceiver(context: Context, downloadId: Long, file: File) {
        // The receiver later unregisters itself through the same context passed here, so
        // registration and removal use one context.
        var intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        //注册广播
        context.registerReceiver(DownloadCompleteReceiver(downloadId, context, file), intentFilter)
    }

    /**
     * 发送到各个分享的App
     */
    private fun shareToApps(context: Context, mimeType: String, uri: Uri?, suffix: String) {
        val notFoundError = {
            com.zyyoona7.lib.i.a(context, "找不到该分享应用组件")
            Unit
        }
        val pm = context.packageManager
        // 获取可以分享的应用
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = mimeType
        // Finds every activity that accepts ACTION_SEND for this MIME type. If none is found, the
        // method returns without showing the not-found hint.
        val resList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // Text is the share hint, the app name, a newline and the store URL. The caller's suffix
        // is appended to both subject and text.
        val content = "★" + Res.str(R.string.hint_share) + " " + Res.str(R.string.app_name) + "\n" + getStoreUrl()
        val subject = "★" + Res.str(R.string.hint_share) + " " + Res.str(R.string.app_name)
        if (resList.isEmpty()) {
            return
        }
        val intentList = ArrayList<Intent>()
        val orgIntentList = ArrayList<Intent>()
        //遍历应用
        for (info in resList) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = mimeType
            intent.putExtra(Intent.EXTRA_SUBJECT, subject + suffix) // 分享title
            intent.putExtra(Intent.EXTRA_TEXT, content + suffix)
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri) // 有URI就分享
                // The base content is copied to the clipboard on each loop pass that has a URI, so
                // the copy and its toast repeat once per matched app.
                copyToClipboard(content) // 且把描述词复制到剪切板去
            }
            var packageName = info.activityInfo.packageName
            var className = info.activityInfo.name
            com.zyyoona7.lib.g.b("packageName=" + packageName + "Name=" + className)
            intent.setPackage(packageName)
            intent.setClassName(packageName, className)
            //优先保留微信和QQ的分享组件
            if ("com.tencent.mm.ui.tools.ShareImgUI;com.tencent.mobileqq.activity.JumpActivity".contains(info.activityInfo.name)) {
                intentList.add(intent)
                com.zyyoona7.lib.g.b("filtered packageName=" + info.activityInfo.packageName + " " + "Name=" + info.activityInfo.name)
            }
            orgIntentList.add(intent)
        }
        // If no preferred component matched, all resolved components are offered instead.
        if (intentList.size == 0) {
            intentList.addAll(orgIntentList)
        }
        if (intentList.size == 0) {
            notFoundError()
            return
        }
        // The first intent becomes the chooser's main target and the rest appear as extra options.
        // Example: three preferred intents give one target and two initial intents.
        val initialIntent = intentList.removeAt(0)
        val chooserIntent = Intent.createChooser(initialIntent, Res.str(R.string.setting_share)) ?: return
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(chooserIntent)
        } catch (e: ActivityNotFoundException) {
            notFoundError()
        }
    }

    /**
     * 延迟运行
     */
    fun runDelayed(delay: Long, run: () -> Unit) = Timer().schedule(DelayedTask(run), delay)

    fun copyToClipboard(value: String) {
        // This uses GlobeSetting.CONTEXT rather than MandiApp.CTX; the confirmation toast is shown
        // only when that context is non-null.
        val clipboard = GlobeSetting.CONTEXT?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", value)
        clipboard.setPrimaryClip(clip)
        GlobeSetting.CONTEXT?.let {
            com.zyyoona7.lib.i.a(it, value + " " + Res.str(R.string.hint_copy_succeed))
        }
    }

    /**
     * Md5计算
     */
    class Md5Digest(sourceStr: String) {
        /**
         * After init, hexString holds the 32 lowercase hex characters of the digest. Only
         * shortHash is exposed, via middleHash. If MD5 is unavailable, both stay "".
         */
        private var hexString = ""
        private var shortHash = ""

        val middleHash: String
            get() = shortHash


        init {
            try {
                val md = MessageDigest.getInstance("MD5")
                md.update(sourceStr.toByteArray())
                val bytes = md.digest()

                val buf = StringBuffer("")
                for (i in bytes.indices) {
                    var value: Int
                    value = bytes[i].toInt()
                    // Maps a signed byte to 0..255 and zero-pads to two digits, e.g. -1 becomes
                    // 255 and then "ff", while 10 becomes "0a".
                    if (value < 0)
                        value += 256
                    if (value < 16)
                        buf.append("0")
                    buf.append(Integer.toHexString(value))
                }

                hexString = buf.toString()
                // Takes characters 8 to 23 of the 32-character hex, a 16-character slice from the
                // middle of the digest.
                shortHash = buf.toString().substring(8, 24)
            } catch (nsae: NoSuchAlgorithmException) {
                println(nsae)
            }

        }
    }
}
