// Stand-in for React Native's ReactApplicationContext: the app-wide context modules are made with.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context);
  }
}
