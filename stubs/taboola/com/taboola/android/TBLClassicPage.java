// Stand-in for the Taboola SDK's TBLClassicPage: a page of units. Its short-named members are the
// ones the plug-in calls: a builds a unit; c fetches, d resets all units; e to m set page settings.
package com.taboola.android;

import com.taboola.android.listeners.TBLClassicListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class TBLClassicPage {
  private final List<TBLClassicUnit> units = new ArrayList<>();
  final HashMap<String, Object> settings = new HashMap<>();
  private String pageViewId = UUID.randomUUID().toString();

  TBLClassicPage(String pageUrl, String pageType) {
    settings.put("pageUrl", pageUrl);
    settings.put("pageType", pageType);
  }

  public String getPageViewId() {
    return pageViewId;
  }

  public void a(TBLClassicUnit unit, String placement, String mode, int placementType,
      TBLClassicListener listener) {
    unit.placement = placement;
    unit.listener = listener;
    units.add(unit);
  }

  public void c() {
    for (TBLClassicUnit unit : units) unit.fetchContent();
  }

  public void d() {
    for (TBLClassicUnit unit : units) unit.reset();
  }

  /** A new page view: every unit fetches again. */
  public void refreshPage() {
    pageViewId = UUID.randomUUID().toString();
    for (TBLClassicUnit unit : units) unit.refresh();
  }

  public void e(boolean autoResizeHeight) { settings.put("autoResizeHeight", autoResizeHeight); }
  public void f(HashMap<String, Object> extraProperties) { settings.put("extraProperties", extraProperties); }
  public void g(String pageId) { settings.put("pageId", pageId); }
  public void h(String pageType) { settings.put("pageType", pageType); }
  public void i(String pageUrl) { settings.put("pageUrl", pageUrl); }
  public void j(String publisher) { settings.put("publisher", publisher); }
  public void k(String tag) { settings.put("tag", tag); }
  public void l(String targetType) { settings.put("targetType", targetType); }
  public void m(String userId) { settings.put("userId", userId); }

  public void setSerialFetchTimeout(long timeoutMillis) {
    settings.put("serialFetchTimeout", timeoutMillis);
  }
}
