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
     * Each error is built once, so every getter returns the same object on every call. The fields
     * are public so that Kotlin callers read them as AdErrors.noFill and so on.
     */
    public static final AdsError internalError =
            new AdsError(/* code= */ 0, "Internal error");

    public static final AdsError invalidRequest =
            new AdsError(/* code= */ 1, "Invalid request");

    public static final AdsError networkError =
            new AdsError(/* code= */ 2, "Network connection issue");

    public static final AdsError noFill = new AdsError(/* code= */ 3, "No ads available");

    public static final AdsError frequencyCappingReached =
            new AdsError(/* code= */ 4, "Frequency limit reached");

    public static final AdsError adNotExist = new AdsError(/* code= */ 5, "Ad not exist");

    public final AdsError getAdNotExist() {
        return adNotExist;
    }

    public final AdsError getFrequencyCappingReached() {
        return frequencyCappingReached;
    }

    public final AdsError getInternalError() {
        return internalError;
    }

    public final AdsError getInvalidRequest() {
        return invalidRequest;
    }

    public final AdsError getNetworkError() {
        return networkError;
    }

    public final AdsError getNoFill() {
        return noFill;
    }
}
