package com.velvono.glide

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.velvono.MandiApp
import com.velvono.data.Res
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File

/**
 * Loads the app's images with Glide; an image named by an asset path ("img/a.png") or by a file
 * name in assets/img loads from assets.
 */
class ImageLoader {
    companion object {

        /** A fresh copy each call, so callers may change it. */
        fun defaultOptions(): RequestOptions = RequestOptions().error(Res.errorDrawable)

        /** url as Glide loads it: URLs and absolute paths stay, asset names become asset URLs. */
        fun formatUrl(url: String): String = when {
            url.isBlank() || url.contains(":") || url.startsWith("/") -> url
            !url.contains("/") && Res.existInAsset(url) -> "file:///android_asset/img/$url"
            else -> "file:///android_asset/$url"
        }

        @JvmOverloads
        fun load(url: String, imageView: ImageView, options: RequestOptions? = null) {
            // A given options object replaces the defaults instead of adding to them, so callers
            // build on defaultOptions() to keep the error drawable.
            GlideFactory.withContext(imageView.context)
                    .withObject(formatUrl(url))
                    .apply(options ?: defaultOptions())
                    .into(imageView)
        }

        /** Avatars are cropped round. */
        fun loadAvatar(url: String, imageView: ImageView) {
            load(url, imageView, defaultOptions().circleCrop())
        }

        /** transform, then the app's corner radius on the corners of cornerType. */
        fun loadTransformed(url: String, imageView: ImageView, transform: Transformation<Bitmap>,
                            cornerType: RoundedCornersTransformation.CornerType) {
            // Margin 0 rounds the corners at the image edge.
            val corners = RoundedCornersTransformation(Res.corner(), 0, cornerType)
            // transform runs first and the corners second, so the rounding applies to the
            // transformed bitmap.
            load(url, imageView, defaultOptions().transform(MultiTransformation(transform, corners)))
        }

        /**
         * Clears Glide's memory cache now, then its disk cache and the other (browser) caches
         * off the main thread; done runs on the main thread after.
         */
        fun clearImageMemoryCache(context: Context?, done: () -> Unit) {
            // The application context keeps the thread from holding an activity; a null context
            // falls back to MandiApp.CTX.
            val ctx = context?.applicationContext ?: MandiApp.CTX
            // Glide clears memory on the main thread and the disk cache off it, hence the split.
            Glide.get(ctx).clearMemory()
            Thread {
                Glide.get(ctx).clearDiskCache()
                browserCacheFiles(ctx).forEach { it.deleteRecursively() }
                // Posted to the main looper so done may touch views.
                Handler(Looper.getMainLooper()).post { done() }
            }.start()
        }

        fun getPictureCacheSize(): String = formatSize(listOfNotNull(Glide.getPhotoCacheDir(MandiApp.CTX)))

        fun getBrowserCacheSize(): String = formatSize(browserCacheFiles(MandiApp.CTX))

        // Everything in the cache dir but Glide's
        private fun browserCacheFiles(ctx: Context): List<File> {
            val glideDir = Glide.getPhotoCacheDir(ctx)
            // Glide's directory is left out so browser size and clearing skip it. A null listing
            // (no cache dir) gives an empty list.
            return ctx.cacheDir.listFiles()?.filter { it != glideDir } ?: emptyList()
        }

        /**
         * Sums file lengths over each whole subtree; a plain file walks to just itself.
         */
        private fun formatSize(files: List<File>): String =
                Formatter.formatFileSize(MandiApp.CTX, files.sumOf { f -> f.walk().filter { it.isFile }.sumOf { it.length() } })
    }
}
