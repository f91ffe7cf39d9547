package app.ads

import app.bidding.SspFloorPrice

/** Maps a floor price entry to its provider name. */
object ProviderNameMapper : Function1<SspFloorPrice, CharSequence?> {
    /**
     * Declared as String, so callers never receive a null name.
     */
    override fun invoke(sspFloorPrice: SspFloorPrice): String {
        return sspFloorPrice.ssp.getName()
    }
}
