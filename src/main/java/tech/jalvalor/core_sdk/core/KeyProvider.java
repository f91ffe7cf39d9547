/*
 * Rebuilds one fixed string on every call from a hard-coded array of character codes, reached
 * through a single shared instance.
 */
package tech.jalvalor.core_sdk.core;

import androidx.annotation.Keep;

import app.bidding.CharStringMapper;

import kotlin.collections.CollectionsKt;

public final class KeyProvider {

    public static final KeyProvider instance = new KeyProvider();

    // Builds the key from its character codes, joined without a separator.
    @Keep
    public final String z$core_sdk_release() {
        var key = new Integer[]{
                (int) 'P', (int) 'L', (int) 'A', (int) 'C', (int) 'E', (int) 'H', (int) 'O', (int) 'L',
                (int) 'D', (int) 'E', (int) 'R', (int) '_', (int) 'K', (int) 'E', (int) 'Y', (int) '_',
                (int) '0', (int) '1', (int) '2', (int) '3', (int) '4', (int) '5', (int) '6', (int) '7',
                (int) '8', (int) '9', (int) 'A', (int) 'B', (int) 'C', (int) 'D', (int) 'E', (int) 'F'
        };
        // Separator, prefix and postfix are all empty, and a limit of -1 means no truncation, so
        // the "..." marker never appears; CharStringMapper.INSTANCE is the transform applied to
        // each of the 32 codes.
        return CollectionsKt.joinToString(CollectionsKt.listOf(key),
                "",
                "",
                "",
                -1,
                "...",
                CharStringMapper.INSTANCE);
    }
}
