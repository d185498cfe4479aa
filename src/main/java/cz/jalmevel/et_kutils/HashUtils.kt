/*
 * Two digest helpers plus String extensions that call them.
 */
package cz.jalmevel.et_kutils

import java.security.MessageDigest

/**
 * Hex digests (lower case) of the UTF-8 bytes of a string.
 */
object HashUtils {
    fun md5(s: String): String = digest("MD5", s)

    fun sha1(s: String): String = digest("SHA-1", s)

    /**
     * Each byte becomes two hex digits, so MD5 yields 32 characters and SHA-1 yields 40.
     */
    private fun digest(algorithm: String, s: String): String =
            MessageDigest.getInstance(algorithm).digest(s.toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
}

fun String.md5(): String = HashUtils.md5(this)

fun String.sha1(): String = HashUtils.sha1(this)
