package tech.jalvalor.core_sdk.core

import android.util.Base64
import androidx.annotation.Keep

internal object Base64Decoder {
    @Keep
    internal fun decodeValue(): String {
        val base64Encoded = "eWh6eG1jd2pmdm9icXNkYW1samthZGdoZnZzZHBnaGs="
        // DEFAULT tolerates line breaks in the input. The bytes are read as UTF-8.
        val decodedBytes = Base64.decode(base64Encoded, Base64.DEFAULT)
        return String(decodedBytes, Charsets.UTF_8)
    }
}
