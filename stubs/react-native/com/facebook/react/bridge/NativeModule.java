// Stand-in for React Native's NativeModule: a module JavaScript calls by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
