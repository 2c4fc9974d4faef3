package com.velvono.share

import com.zyyoona7.lib.g
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * How the spiders and the market page fetch web pages.
 */
object AppSettings {

    /**
     * When not empty, replaces scheme and host of every loaded URL, e.g. "http://127.0.0.1:8080"
     * sends "https://www.4399.cn/a.html?p=1" to "http://127.0.0.1:8080/a.html?p=1".
     */
    var baseAddress = ""

    fun defaultCharset(): String = "utf-8"

    fun desktopUserAgent(): String =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"

    fun resolveUrl(url: String): String {
        if (baseAddress.isEmpty()) return url
        return url.replaceFirst(Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*"), baseAddress.trimEnd('/'))
    }

    /**
     * The page text, or "" when it cannot be loaded. With useCache a copy saved under the same
     * url and version is returned without loading; every loaded page is saved.
     */
    @JvmOverloads
    fun loadPage(url: String, useCache: Boolean = false, charSet: String = defaultCharset(),
                 pcMode: Boolean = false, version: String = ""): String {
        // The key hashes url and version joined by a newline, so a new version misses old copies
        // of the same url.
        val cache = StringCache("page_" + md5(url + "\n" + version))
        if (useCache) {
            // An empty copy counts as missing, matching that empty text is never saved.
            val cached = cache.read("")
            if (cached.isNotEmpty()) return cached
        }
        return try {
            val connection = URL(resolveUrl(url)).openConnection() as HttpURLConnection
            // 10 s to connect and 15 s per read; a timeout ends in the catch and gives "".
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            // Outside pcMode the platform's default user agent is sent.
            if (pcMode) connection.setRequestProperty("User-Agent", desktopUserAgent())
            val text = connection.inputStream.use { it.readBytes().toString(charset(charSet)) }
            connection.disconnect()
            if (text.isNotEmpty()) cache.write(text)
            text
        } catch (e: Exception) {
            g.F("loadPage fail $url $e", LogTags.instance.spiderTag)
            ""
        }
    }

    private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
