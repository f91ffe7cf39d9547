package app.bidding

import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.Intrinsics

internal object AdSessionFactory {

    @JvmStatic
    fun <T : Any> newSession(
        descriptor: KSerializer<String>?,
        displayName: String,
        elementSerializer: KSerializer<T>
    ): CopyOnWriteListSerializer<T> {
        // Null check on the first argument, reported under the given name.
        Intrinsics.checkNotNullParameter(descriptor, displayName)
        // descriptor is only null-checked. The result is built from elementSerializer alone.
        return CopyOnWriteListSerializer(elementSerializer)
    }

}
