// Stand-in for Firebase Analytics' Kotlin extension: Firebase.analytics is the default app's FirebaseAnalytics.
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** Throws IllegalStateException while FirebaseApp.initializeApp has not run. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
