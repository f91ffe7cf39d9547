// Stand-in for Google Mobile Ads' ResponseInfo: the id of the ad response an ad or an error came with,
// and the class name of the mediation adapter that served the ad (null when no adapter did). Its text is
// the response as JSON, with no adapter responses (the stand-in serves every ad itself).
package com.google.android.gms.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseInfo {
    private final String responseId;
    private final String mediationAdapterClassName;

    public ResponseInfo(String responseId) {
        this(responseId, null);
    }

    public ResponseInfo(String responseId, String mediationAdapterClassName) {
        this.responseId = responseId;
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("Response ID", responseId == null ? JSONObject.NULL : responseId)
                    .put("Mediation Adapter Class Name", mediationAdapterClassName == null ? JSONObject.NULL : mediationAdapterClassName)
                    .put("Adapter Responses", new JSONArray())
                    .toString(2);
        } catch (JSONException e) {
            return "{}";
        }
    }
}
