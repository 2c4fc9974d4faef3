package com.velvono.share

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * UTF-8 text packed as gzip, written as Base64 text.
 */
object GzipCodec {

    fun compressToBase64(text: String): String {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        // NO_WRAP keeps the output on one line; decoding uses DEFAULT, which also reads wrapped
        // input.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    /** The text packed in base64, or "" when it is not gzip+Base64. */
    fun decompressFromBase64(base64: String): String {
        return try {
            // Bad Base64 and bad gzip both end in the catch and give "".
            GZIPInputStream(Base64.decode(base64, Base64.DEFAULT).inputStream()).use {
                it.readBytes().toString(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            ""
        }
    }
}
