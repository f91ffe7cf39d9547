package app.crypto

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts response bodies laid out as [RequestCrypto] writes them: the 12-byte IV, then the
 * AES/GCM ciphertext with its tag. A wrong key or a changed byte throws.
 */
class ResponseCrypto(val key: ByteArray) {
    companion object {
        fun decrypt(data: ByteArray, key: ByteArray): String {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, data, 0, 12))
            return String(cipher.doFinal(data, 12, data.size - 12), Charsets.UTF_8)
        }
    }
}
