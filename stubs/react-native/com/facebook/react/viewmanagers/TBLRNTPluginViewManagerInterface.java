// Stand-in for React Native codegen's output for the Taboola plug-in view: the props its view
// manager sets.
package com.facebook.react.viewmanagers;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;

public interface TBLRNTPluginViewManagerInterface<T extends View> {
  void setInitValues(T view, ReadableMap value);
}
