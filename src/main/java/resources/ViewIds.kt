package resources

import tech.jalvalor.core_sdk.R

/** The asset views of the layouts in [LayoutIds]. */
object ViewIds {
    val headline = R.id.crackleHeadline
    val body = R.id.crackleBody
    val advertiser = R.id.crackleAdvertiser
    val icon = R.id.crackleLogo
    val mediaContent = R.id.crackleMedia
    val starRating = R.id.crackleStarRating
    val options = R.id.crackleOptions
    val callToAction = R.id.crackleCallToAction
}
