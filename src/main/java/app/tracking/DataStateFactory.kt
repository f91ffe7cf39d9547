package app.tracking

import tech.jalvalor.cracklertbsdk.network.DataState

object DataStateFactory {

    /**
     * Builds a failed state whose data is null, with the message in the second field.
     */
    fun error(message: String): DataState<String> {
        return DataState(null, message)
    }
}
