// Stand-in for React Native's ReactContext. JavaScript is the host's side: every event sent to it is
// kept in jsEvents, in order, for a run to read.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  /** Each event as {name, data, view id (null for a module event)}. */
  public static final List<Object[]> jsEvents = new CopyOnWriteArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  /** The one JavaScript module the code calls is the view event emitter. */
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    RCTEventEmitter emitter = (targetTag, eventName, event) ->
        jsEvents.add(new Object[] {eventName, event, targetTag});
    return jsInterface.cast(emitter);
  }

  public void emitDeviceEvent(String eventName, Object data) {
    jsEvents.add(new Object[] {eventName, data, null});
  }
}
