// Stand-in for React Native's ReadableArray: an array that came from JavaScript.
package com.facebook.react.bridge;

public interface ReadableArray {
  int size();

  int getInt(int index);
}
