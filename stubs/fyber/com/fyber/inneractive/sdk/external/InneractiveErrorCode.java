// Stand-in for Fyber Marketplace's InneractiveErrorCode: why an ad request failed.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL
}
