/*
 * Resolves dimensions, colors, strings, drawables and bitmaps through one stored Context, and
 * writes images to files. init must run before any other accessor, because almost every helper
 * reads the lateinit CONTEXT, and reading it unset throws. Drawables loaded from resources or
 * assets all pass through one shared helper, which can set bounds and apply an SRC_ATOP tint.
 * createIosIcons chains the pieces: it loads a drawable, rasterizes it, tints and halves it with
 * tintBitmap, encodes it as PNG with transformBitmapToByte, and writes it with saveByte.
 * mAssetList caches one listing of an asset folder for existInAsset.
 */
package com.velvono.data

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.velvono.MandiApp
import com.velvono.common.R
import com.velvono.glide.GlideFactory
import com.velvono.share.ShareUtils
import com.zyyoona7.lib.c_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@SuppressLint("StaticFieldLeak")
/**
 * 一些工具方法，帮助获取 Resource
 */
object Res {

    /**
     * Assigned only by init; every accessor below that reads it throws
     * UninitializedPropertyAccessException until then.
     */
    private lateinit var CONTEXT: Context
    /**
     * Filled by existInAsset from the first folder it lists successfully; later calls reuse this
     * list whatever path they pass.
     */
    var mAssetList: List<String>? = null

    /**
     * Integer division happens before the 0.9 scale, e.g. 1081 px gives 540, then 486.
     */
    fun widthPer2(): Int = (displayWidth() / 2 * 0.9).toInt()

    /**
     * For example, a 1080 px screen with a padding15 of 45 px gives 360 - 45 = 315.
     */
    fun widthPer3(): Int = displayWidth() / 3 - padding15()

    fun widthPer4(): Int = (displayWidth() / 4)

    fun commentMargin(): Int = c_2.d(CONTEXT, R.dimen.comment_margin)

    fun padding4(): Int = c_2.d(CONTEXT, R.dimen.dp_4)

    fun padding6(): Int = c_2.d(CONTEXT, R.dimen.dp_6)

    fun padding20(): Int = c_2.d(CONTEXT, R.dimen.dp_20)

    fun padding25(): Int = c_2.d(CONTEXT, R.dimen.dp_25)

    fun padding30(): Int = c_2.d(CONTEXT, R.dimen.dp_30)

    fun padding35(): Int = c_2.d(CONTEXT, R.dimen.dp_35)

    fun corner(): Int = c_2.d(CONTEXT, R.dimen.dp_corner)

    fun listPadding(): Int = c_2.d(CONTEXT, R.dimen.list_padding)

    fun fontTitle(): Int = CONTEXT.resources.getDimensionPixelSize(R.dimen.item_title)

    fun fontMiddle(): Int = CONTEXT.resources.getDimensionPixelSize(R.dimen.item_middle)

    fun font10(): Int = CONTEXT.resources.getDimensionPixelSize(R.dimen.item_hint)

    fun imgMiddle(): Int = c_2.d(CONTEXT, R.dimen.icon_middle)

    val errorDrawable: Drawable
        get() = drawable(R.drawable.ic_error, R.color.colorDivider)

    fun displayWidth(): Int = CONTEXT.resources.displayMetrics.widthPixels

    fun displayHeigh(): Int {
        return CONTEXT.resources.displayMetrics.heightPixels
    }

    fun init(context: Context) {
        CONTEXT = context
    }

    fun str(resId: Int): String = CONTEXT.getString(resId)

    fun color(@ColorRes resId: Int): Int = ContextCompat.getColor(CONTEXT, resId)

    /**
     * Masks off the alpha byte so the result always has six hex digits, e.g. 0x80FF0000 becomes
     * "#FF0000".
     */
    fun colorHtml(@ColorRes resId: Int): String = String.format("#%06X", 0xFFFFFF and color(resId))

    fun dimen2px(resId: Int): Int = c_2.d(CONTEXT, resId)

    fun array(resId: Int): ArrayList<String> {
        return CONTEXT.resources.getStringArray(resId)
                .toCollection(ArrayList())
    }

    fun bitmap(resId: Int): Bitmap = BitmapFactory.decodeResource(CONTEXT.resources, resId)

    /**
     * Bounds are set only when both w and h are positive, and the tint only for a positive color
     * id; both change the passed drawable in place. The final non-null assertion throws when the
     * input is null, e.g. when an asset cannot be loaded.
     */
    fun drawable(drawable: Drawable?, @ColorRes colorIn: Int = 0, w: Int = 0, h: Int = 0): Drawable {
        if (w > 0 && h > 0) {
            drawable?.setBounds(0, 0, w, h)
        }
        if (colorIn > 0) {
            drawable?.setColorFilter(color(colorIn), PorterDuff.Mode.SRC_ATOP)
        }
        return drawable!!
    }

    fun drawable(resId: Int, @ColorRes colorIn: Int = 0, w: Int = 0, h: Int = 0): Drawable {
        return drawable(ContextCompat.getDrawable(CONTEXT, resId), colorIn, w, h)
    }

    fun drawable(assetName: String, @ColorRes colorIn: Int = 0, w: Int = 0, h: Int = 0): Drawable {
        return drawable(getDrawableFromAssets(assetName), colorIn, w, h)
    }

    /**
     * 判断 assets 文件夹内是否包含指定的
     * 需要设定 GlobeSetting.CONTEXT
     */
    fun existInAsset(key: String, path: String = "img"): Boolean {
        if (mAssetList == null)
            // Uses GlobeSetting.CONTEXT rather than the stored CONTEXT; if that yields null, the
            // cache stays null, this call returns false, and the next call tries again.
            GlobeSetting.CONTEXT?.assets?.list(path)?.let { mAssetList = it.toList() }
        return mAssetList?.contains(key)
                ?: false
    }

    fun padding15(): Int = c_2.d(CONTEXT, R.dimen.dp_15)

    /** 从assests 中获取图片
     * @param fileName
     */
    fun getBitmapFromAssets(fileName: String): Bitmap? {
        // Stays null when opening fails with an IOException, or when decodeStream cannot decode
        // the data.
        var bitmap: Bitmap? = null
        val assets = CONTEXT.resources.assets
        try {
            val inputStream = assets.open(fileName)
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }


    fun getDrawableFromAssets(fileName: String): Drawable? {

        // Null propagates from getBitmapFromAssets, so callers of the String overload of drawable
        // hit its non-null assertion.
        return getBitmapFromAssets(fileName)
                ?.let { BitmapDrawable(it) }
    }


    fun createDir(file: File) {

        if (!file.exists()) {//如果不存在，就mkdir()
            file.mkdirs()
        }
    }

    fun downLoadResToSDCard(url: String, path: String, filename: String) {
        // The target is path + filename joined with no separator, so path needs a trailing slash;
        // copyTo overwrites an existing file.
        createDir(File(path))

        val file = GlideFactory.withContext(MandiApp.CTX)
                .asFileBuilder()
                .withString(url)
                .submit()
                .get()
        // get() waits on the submitted request before the copy happens.
        if (file?.exists() == true) {
            file.copyTo(File(path + filename), true)
        }
    }

    /**
     * Android内部自带的转换成字节数组的方法（一般用这个）
     */
    fun transformBitmapToByte(bm: Bitmap): ByteArray? {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bitmapByte = baos.toByteArray()
        try {
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmapByte
    }

    /**
     * 为ios上传图标
     */
    fun createIosIcons() {
        // Does nothing when ShareUtils.isDebugVersion() returns false.
        if (!ShareUtils.isDebugVersion()) {
            return
        }
        // Writes to Downloads/<packageName>/<outName><suff>. toBitmap sizes the bitmap from its
        // own default arguments, not from the 48x48 bounds set here. The icon!! assertion throws
        // if the resource cannot be loaded.
        val output: (Int, Int, String, String) -> Unit = { idIn: Int, idColor: Int, outName: String, suff: String ->
            val icon = ContextCompat.getDrawable(CONTEXT, idIn)
            icon?.setBounds(0, 0, 48, 48)
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + CONTEXT.packageName + "/" + outName + suff
            Res.saveByte(transformBitmapToByte(tintBitmap(icon!!.toBitmap(), Res.color(idColor))), path)

        }
        listOf<Pair<Int, String>>(
                Pair(R.drawable.mantab_social, "main_tab_chat"),
                Pair(R.drawable.main_tab_photo, "main_tab_photo"),
                Pair(R.drawable.main_tab_home, "main_tab_home"),
                Pair(R.drawable.main_tab_database, "main_tab_database"),
                Pair(R.drawable.main_tab_discover, "main_tab_discover"),
                Pair(R.drawable.ic_comment, "ic_comment"),
                Pair(R.drawable.btn_create, "btn_create"),
                Pair(R.drawable.btn_shrink, "btn_shrink"),
                Pair(R.drawable.icon_copy, "icon_copy"),
                Pair(R.drawable.btn_zoom, "btn_zoom"),
                Pair(R.drawable.icon_play_video, "icon_play_video")
        ).forEach {
            // Tab icons and btn_create each produce two files: main_tab_home gives
            // main_tab_home_at.png in colorActionBar and main_tab_home.png in colorActionInActive.
            // Every other entry produces one .png in colorActionBar.
            if (it.second.contains("main_tab") || it.second.contains("btn_create")) {
                output(it.first, R.color.colorActionBar, it.second, "_at.png")
                output(it.first, R.color.colorActionInActive, it.second, ".png")
            } else
                output(it.first, R.color.colorActionBar, it.second, ".png")
        }

    }

    /**
     * Bitmap颜色过滤
     */
    fun tintBitmap(inBitmap: Bitmap, color: Int): Bitmap {
        // Falls back to ARGB_8888 when the source reports no config.
        val outBitmap = Bitmap.createBitmap(inBitmap.width, inBitmap.height, inBitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outBitmap)
        val paint = Paint()
        // SRC_ATOP keeps the source alpha and replaces its color, so the icon's shape survives as
        // one flat color.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        val rect = Rect(0, 0, inBitmap.width, inBitmap.height)
        canvas.drawBitmap(inBitmap, rect, rect, paint)
        // Returns half size, e.g. 96x96 becomes 48x48. A side of 1 pixel halves to 0, which
        // createScaledBitmap rejects with an exception.
        return Bitmap.createScaledBitmap(outBitmap, rect.width() / 2, rect.height() / 2, true)
    }

    /**
     * 将 byte 保存为文件 （在ios自定义icon时候用到）
     */
    fun saveByte(bs: ByteArray?, pathIn: String): Boolean {
        if (bs == null) {
            return false
        }
        // Keeps everything up to and including the last slash, which is the directory to create.
        val head = pathIn.substring(0, pathIn.lastIndexOf("/") + 1)

        val outPutDir = File(head)
        if (!outPutDir.exists()) { //  如果指定文件夹不存在
            outPutDir.mkdirs() // 创建文件夹
        }

        // Checks again because mkdirs can fail and leave the directory missing.
        if (!outPutDir.exists()) {
            return false
        }

        val file = File(pathIn)
        // Any exception while opening or writing returns false; an exception from close is
        // ignored, and the method still returns true.
        try {
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.write(bs, 0, bs.size)
            try {
                fileOutputStream.close()
            } catch (e: Exception) {
            }

        } catch (e: Exception) {
            return false
        }
        return true
    }

}
