// Stand-in for Unity LevelPlay's LevelPlayAdError: why an ad did not load or show.
package com.unity3d.mediation;

public final class LevelPlayAdError {
    public static final int ERROR_CODE_NO_FILL = 509;
    public static final int ERROR_CODE_SHOW_FAILED = 510;

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
