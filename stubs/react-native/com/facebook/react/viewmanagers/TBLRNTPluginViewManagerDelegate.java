// Stand-in for React Native codegen's output for the Taboola plug-in view: hands each prop to its
// view manager's setter.
package com.facebook.react.viewmanagers;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerDelegate;

public class TBLRNTPluginViewManagerDelegate<T extends View,
    U extends ViewManager<T, ?> & TBLRNTPluginViewManagerInterface<T>>
    implements ViewManagerDelegate<T> {
  private final U mViewManager;

  public TBLRNTPluginViewManagerDelegate(U viewManager) {
    mViewManager = viewManager;
  }

  @Override
  public void setProperty(T view, String propName, Object value) {
    if (propName.equals("initValues")) {
      mViewManager.setInitValues(view, (ReadableMap) value);
    }
  }
}
