/*
 * Builds uppercase hex digests of strings by appending an optional salt, hashing with
 * MessageDigest and formatting each byte as two hex digits.
 */
package com.zyyoona7.lib

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

private val keyBytes: ByteArray = "01020304".toByteArray()

private fun hash(algorithm: String, text: String): String {
    try {
        val digest = MessageDigest.getInstance(algorithm)
        val bytes = text.toByteArray()
        return digest.run { update(bytes);digest().toHexString() }
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    // Returns an empty string when the platform lacks the algorithm.
    return ""
}

fun String.md5WithSalt(salt:String = ""):String{
    return hash("MD5", this+salt)
}

fun ByteArray.toHexString(): String {
    val result = StringBuilder()

    this.forEach {
        val octet = it.toInt()
        // Masking first drops the sign extension; for byte -1, (-1 and 0xF0) ushr 4 is 15 and -1
        // and 0x0F is 15, which gives "ff" and then "FF".
        val firstIndex = (octet and 0xF0).ushr(4)
        val secondIndex = octet and 0x0F
        result.append(Character.forDigit(firstIndex, 16))
        result.append(Character.forDigit(secondIndex, 16))
    }
    return result.toString().uppercase()
}
