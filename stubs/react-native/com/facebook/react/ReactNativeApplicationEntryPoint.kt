// Stand-in for React Native's ReactNativeApplicationEntryPoint: loading React Native's native
// libraries, which needs SoLoader to be initialised first.
package com.facebook.react

import android.content.Context
import com.facebook.soloader.SoLoader

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {
    check(SoLoader.isInitialized()) { "SoLoader.init() not yet called" }
  }
}
