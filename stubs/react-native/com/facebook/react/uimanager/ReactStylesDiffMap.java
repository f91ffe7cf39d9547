// Stand-in for React Native's ReactStylesDiffMap: the props JavaScript gives a view.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableMap;

public class ReactStylesDiffMap {
  final ReadableMap backingMap;

  public ReactStylesDiffMap(ReadableMap props) {
    backingMap = props;
  }

  public ReadableMap getMap(String name) {
    return backingMap.getMap(name);
  }
}
