// Stand-in for Fyber Marketplace's OnFyberMarketplaceInitializedListener: hears how initialize ended.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    void onFyberMarketplaceInitialized(FyberInitStatus status);

    enum FyberInitStatus {
        SUCCESSFULLY,
        FAILED
    }
}
