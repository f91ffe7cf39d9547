package app.tracking

import tech.jalvalor.cracklertbsdk.network.DataState

open class DataStateFactory {

    /**
     * Builds a failed state whose data is null, with the message in the second field.
     */
    fun error(message: String): DataState<String> {
        return DataState(null, message)
    }

    /**
     * Lets callers use the members on the type itself, as DataStateFactory.error(...).
     */
    companion object : DataStateFactory()
}
