// Stand-in for React Native's ViewManagerDelegate: sets a prop on a view for its view manager.
package com.facebook.react.uimanager;

import android.view.View;

public interface ViewManagerDelegate<T extends View> {
  void setProperty(T view, String propName, Object value);
}
