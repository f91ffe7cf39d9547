package tech.jalvalor.core_sdk.core;

import androidx.annotation.Keep;

import tech.jalvalor.core_sdk.AdsError;

/**
 * Fixed set of AdsError values with codes 0 to 5. The private constructor leaves INSTANCE as the
 * only instance.
 */
@Keep
public final class AdErrors {

    public static final AdErrors INSTANCE = new AdErrors();

    private AdErrors() {
    }

    /**
     * Each error is built once, so every getter returns the same object on every call.
     */
    private static final AdsError InternalError =
            new AdsError(/* code= */ 0, "Internal error");

    private static final AdsError InvalidRequest =
            new AdsError(/* code= */ 1, "Invalid request");

    private static final AdsError NetworkError =
            new AdsError(/* code= */ 2, "Network connection issue");

    private static final AdsError NoFill = new AdsError(/* code= */ 3, "No ads available");

    private static final AdsError FrequencyCappingReached =
            new AdsError(/* code= */ 4, "Frequency limit reached");

    private static final AdsError AdNotExist = new AdsError(/* code= */ 5, "Ad not exist");

    public final AdsError getAdNotExist() {
        return AdNotExist;
    }

    public final AdsError getFrequencyCappingReached() {
        return FrequencyCappingReached;
    }

    public final AdsError getInternalError() {
        return InternalError;
    }

    public final AdsError getInvalidRequest() {
        return InvalidRequest;
    }

    public final AdsError getNetworkError() {
        return NetworkError;
    }

    public final AdsError getNoFill() {
        return NoFill;
    }
}
