// Stand-in for SoLoader: the native library loader, which must be initialised before use.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  private static ExternalSoMapping externalSoMapping;

  public static void init(Context context, ExternalSoMapping mapping) {
    externalSoMapping = mapping;
  }

  public static boolean isInitialized() {
    return externalSoMapping != null;
  }
}
