package app.bidding

import h6.I0_2
import kotlin.jvm.internal.Intrinsics

object AdSessionFactory {

    @JvmStatic
    fun <T> newSession(
        descriptor: I0_2?,
        displayName: String,
        elementSerializer: I0_2
    ): CopyOnWriteListSerializer<T> {
        // Null check on the first argument, reported under the given name.
        Intrinsics.checkNotNullParameter(descriptor, displayName)
        // descriptor is only null-checked. The result is built from elementSerializer alone.
        return CopyOnWriteListSerializer(elementSerializer)
    }

}
