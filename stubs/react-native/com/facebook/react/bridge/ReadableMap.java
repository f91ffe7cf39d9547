// Stand-in for React Native's ReadableMap: a map that came from JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  String getString(String name);

  ReadableMap getMap(String name);

  HashMap<String, Object> toHashMap();
}
