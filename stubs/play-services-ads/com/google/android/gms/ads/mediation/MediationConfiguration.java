// Stand-in for Google Mobile Ads' MediationConfiguration: one mediation line an adapter serves, with its
// server parameters; the SDK hands the list to Adapter.initialize.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
