package info.blockchain.wallet.crypto

import info.blockchain.wallet.exceptions.DecryptionException
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-CBC under a key stretched from a password with PBKDF2-HMAC-SHA1. The random IV is also
 * the PBKDF2 salt; the result is base64(iv ‖ ciphertext).
 */
object AESUtil {

    const val DEFAULT_PBKDF2_ITERATIONS = 5000
    const val PIN_PBKDF2_ITERATIONS = 1

    private const val IV_BYTES = 16
    private const val KEY_BITS = 256
    private const val CIPHER = "AES/CBC/ISO10126Padding"
    private val random = SecureRandom()

    fun encrypt(plainText: String, password: String, iterations: Int): String {
        val iv = ByteArray(IV_BYTES).also(random::nextBytes)
        val cipher = Cipher.getInstance(CIPHER).apply {
            init(Cipher.ENCRYPT_MODE, key(password, iv, iterations), IvParameterSpec(iv))
        }
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)))
    }

    /** Throws [DecryptionException] when [password] does not open [cipherText]. */
    fun decrypt(cipherText: String, password: String, iterations: Int): String = try {
        val bytes = Base64.getDecoder().decode(cipherText)
        val iv = bytes.copyOfRange(0, IV_BYTES)
        val cipher = Cipher.getInstance(CIPHER).apply {
            init(Cipher.DECRYPT_MODE, key(password, iv, iterations), IvParameterSpec(iv))
        }
        String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
    } catch (e: Exception) {
        throw DecryptionException("Decryption failed", e)
    }

    private fun key(password: String, salt: ByteArray, iterations: Int): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, KEY_BITS)
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        spec.clearPassword()
        return SecretKeySpec(key, "AES")
    }
}
