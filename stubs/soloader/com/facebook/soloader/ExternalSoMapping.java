// Stand-in for SoLoader's ExternalSoMapping: how an app maps its native library names.
package com.facebook.soloader;

public interface ExternalSoMapping {
}
