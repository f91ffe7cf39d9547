// Stand-in for androidx.multidex:multidex: MultiDexApplication. On the JVM every class is already
// loadable, so there are no secondary dex files to install.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
