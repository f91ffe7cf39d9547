// Stand-in for React Native's ViewManager: the host creates a native view through it and sets the
// view's props, through the manager's delegate if it has one, otherwise through its @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public ViewManagerDelegate<T> getDelegate() {
    return null;
  }

  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    return null;
  }

  public T createView(int reactTag, ThemedReactContext reactContext, ReactStylesDiffMap props,
      StateWrapper stateWrapper) {
    return createViewInstance(reactTag, reactContext, props, stateWrapper);
  }

  protected T createViewInstance(int reactTag, ThemedReactContext reactContext,
      ReactStylesDiffMap initialProps, StateWrapper stateWrapper) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    if (initialProps != null) {
      updateProperties(view, initialProps);
    }
    return view;
  }

  public void updateProperties(T view, ReactStylesDiffMap props) {
    ViewManagerDelegate<T> delegate = getDelegate();
    for (Map.Entry<String, Object> prop : props.backingMap.toHashMap().entrySet()) {
      if (delegate != null) {
        delegate.setProperty(view, prop.getKey(), prop.getValue());
        continue;
      }
      for (Method setter : getClass().getMethods()) {
        ReactProp annotation = setter.getAnnotation(ReactProp.class);
        if (annotation != null && annotation.name().equals(prop.getKey())) {
          try {
            setter.invoke(this, view, prop.getValue());
          } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Error setting prop " + prop.getKey(), e);
          }
        }
      }
    }
  }
}
