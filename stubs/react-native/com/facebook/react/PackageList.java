// Stand-in for React Native's autolinking output PackageList: the packages of the app's native
// dependencies (here the Taboola plug-in, com.milaro).
package com.facebook.react;

import android.app.Application;
import com.milaro.TBLRNTPackage;
import java.util.ArrayList;

public class PackageList {
  public PackageList(Application application) {
  }

  public ArrayList<ReactPackage> getPackages() {
    ArrayList<ReactPackage> packages = new ArrayList<>();
    packages.add(new TBLRNTPackage());
    return packages;
  }
}
