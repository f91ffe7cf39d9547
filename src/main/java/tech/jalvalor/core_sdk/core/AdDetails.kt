package tech.jalvalor.core_sdk.core

/**
 * An in-app bid (the SSP's bid answer): RewardedAdHolder holds it under this name.
 * p = price, e = expiry (epoch ms), n = SSP name, o = payload (bid data handed to the SSP's load),
 * a = ad unit id the bid was made for, c = enabled, i = token (ad unit the winner loads).
 */
typealias AdDetails = RewardedAdHolder
