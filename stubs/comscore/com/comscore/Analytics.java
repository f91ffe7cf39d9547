// Stand-in for comScore's Analytics: one process-wide configuration and a start that begins the tracking session
// (nothing is sent from here).
package com.comscore;

import android.content.Context;

public final class Analytics {
    private static final Configuration configuration = new Configuration();
    private static Context appContext;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /** Later calls keep the first start. */
    public static synchronized void start(Context context) {
        if (appContext == null) appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
