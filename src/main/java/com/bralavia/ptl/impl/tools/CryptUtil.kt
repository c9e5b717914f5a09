/*
 * Serves EncryptExecute and DecryptExecute. The IV travels inside each result, so the key string
 * alone is enough to decrypt, and each encrypt call draws a fresh IV.
 */
package com.bralavia.ptl.impl.tools

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-128/CBC/PKCS5 with the key's SHA-256 (first 16 bytes); the random IV leads the Base64 cipher text. */
internal object CryptUtil {
    /**
     * Equal key strings give equal 16-byte keys whatever their length, hashed from the UTF-8
     * bytes.
     */
    private fun key(key: String) = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).copyOf(16), "AES")

    fun encrypt(content: String, key: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key(key), IvParameterSpec(iv))
        // Example: 11 bytes of text pad to 16, and with the 16-byte IV that makes 32 bytes, which
        // NO_WRAP encodes as 44 characters on one line.
        return Base64.encodeToString(iv + cipher.doFinal(content.toByteArray()), Base64.NO_WRAP)
    }

    fun decrypt(content: String, key: String): String {
        val bytes = Base64.decode(content, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key(key), IvParameterSpec(bytes, 0, 16))
        // The bytes after the IV are decrypted and read back as UTF-8.
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }
}
