package cn.solroto.api.encrypt

import cn.solroto.api.ApiManager
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The body and Client-Info encryption of the API protocol ("MCTLS/1.0"):
 * key = first 16 bytes of SHA-256("cn.solroto.api/" + appId); AES/GCM/NoPadding with a fresh
 * 12-byte IV and a 128-bit tag; the text sent is Base64 (no wrap) of IV followed by the cipher text.
 * GCM's tag makes a changed body fail to decrypt, so the server refuses it.
 */
object AESUtils {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128
    private val random = SecureRandom()

    fun keyFor(appId: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest("cn.solroto.api/$appId".toByteArray(Charsets.UTF_8)).copyOf(16)

    private fun key(): ByteArray = keyFor(ApiManager.appId)

    /** Encrypts [data]; the result is the Base64 text as bytes. */
    fun encrypt(data: ByteArray): ByteArray {
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key(), "AES"), GCMParameterSpec(TAG_BITS, iv))
        val out = iv + cipher.doFinal(data)
        return Base64.getEncoder().encode(out)
    }

    fun encrypt(text: String): String = encrypt(text.toByteArray(Charsets.UTF_8)).toString(Charsets.UTF_8)

    /** Reverses [encrypt]; throws when the text was not made with this app's key or was changed. */
    fun decrypt(data: ByteArray): ByteArray {
        val raw = Base64.getDecoder().decode(String(data, Charsets.UTF_8).trim())
        require(raw.size > IV_SIZE) { "cipher text too short" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE, SecretKeySpec(key(), "AES"),
            GCMParameterSpec(TAG_BITS, raw, 0, IV_SIZE)
        )
        return cipher.doFinal(raw, IV_SIZE, raw.size - IV_SIZE)
    }

    fun decrypt(text: String): String = decrypt(text.toByteArray(Charsets.UTF_8)).toString(Charsets.UTF_8)
}
