// Stand-in for Unity LevelPlay's LevelPlayInitError: why LevelPlay.init failed.
package com.unity3d.mediation;

public final class LevelPlayInitError {
    public static final int ERROR_CODE_INVALID_KEY = 2010;

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayInitError(int errorCode, String errorMessage) {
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
