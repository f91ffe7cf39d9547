// Stand-in for Fyber Marketplace's InneractiveMediationName: the mediation platforms the SDK knows by name.
package com.fyber.inneractive.sdk.external;

public enum InneractiveMediationName {
    ADMOB
}
