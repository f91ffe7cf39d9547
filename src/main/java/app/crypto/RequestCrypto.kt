package app.crypto

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts request bodies with AES/GCM under [key] (16, 24 or 32 bytes). The output is the
 * 12-byte IV followed by the ciphertext and its 128-bit tag.
 */
class RequestCrypto(val key: ByteArray) {
    companion object {
        fun encrypt(data: String, key: ByteArray): ByteArray {
            val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            return iv + cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        }
    }
}
