// Stand-in for Firebase Analytics' FirebaseAnalytics: logEvent keeps each event (name and a copy of its
// parameters) in FirebaseAnalytics.loggedEvents, where a run or a test can read them; nothing is sent or printed.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";

        private Param() {
        }
    }

    /** One logged event. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    /** Every event logged in this process, oldest first. */
    public static final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }
}
