/*
 * Sends a request built from method, url, params, headers and body: request wraps them in a
 * LoadCallback that runs on the IO dispatcher, and requestWithDefaults first replaces any omitted
 * optional argument with null.
 */
package tech.jalvalor.core_sdk.network;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import androidx.annotation.Keep;

import java.util.Map;

import requests.LoadCallback;

public final class ApiClient {

    public static final ApiClient instance = new ApiClient();

    @Keep
    public final Object request(
            String method,
            String url,
            Map<String, String> params,
            Map<String, String> headers,
            Object body,
            Continuation completion
    ) {
        // Called from Java, this returns either the LoadCallback's value or the coroutine
        // suspension marker, and completion is resumed later.
        return BuildersKt.withContext(
                Dispatchers.getIO(),
                new LoadCallback(method, url, headers, params, body, null),
                completion
        );
    }

    // Calls request, passing null for each optional argument whose bit is set in mask.
    public static Object requestWithDefaults(
            ApiClient apiClient,
            String method,
            String url,
            Map params,
            Map headers,
            Object body,
            Continuation continuation,
            int mask
    ) {
        // Mask 0x18, for example, nulls headers and body but keeps params; bits 1 and 2 are never
        // checked, so method and url always pass through.
        if ((mask & 4) != 0) {
            params = null;
        }
        if ((mask & 8) != 0) {
            headers = null;
        }
        if ((mask & 0x10) != 0) {
            body = null;
        }
        return apiClient.request(method, url, params, headers, body, continuation);
    }
}
