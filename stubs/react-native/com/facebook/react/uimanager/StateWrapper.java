// Stand-in for React Native's StateWrapper: a view's native state (none here).
package com.facebook.react.uimanager;

public interface StateWrapper {
}
