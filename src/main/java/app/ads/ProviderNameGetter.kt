package app.ads

import app.bidding.SspFloorPrice

/** Extracts provider name from a floor price entry. */
object ProviderNameGetter : Function1<SspFloorPrice, CharSequence?> {
    /**
     * The String return type narrows CharSequence?, so this never yields null.
     */
    override fun invoke(sspFloorPrice: SspFloorPrice): String {
        return sspFloorPrice.ssp.getName()
    }
}
