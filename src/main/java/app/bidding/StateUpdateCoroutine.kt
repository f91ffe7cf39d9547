package app.bidding

class StateUpdateCoroutine(private val collected: V.c_2) {
    suspend fun run() {
        // AdConfigRepository.inAppSspKey is read on every run, not when this object is
        // constructed.
        collected.i(AdConfigRepository.inAppSspKey)
    }
}
