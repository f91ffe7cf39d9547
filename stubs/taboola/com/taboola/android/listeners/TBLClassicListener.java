// Stand-in for the Taboola SDK's TBLClassicListener: a unit's events; each does nothing by default.
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
  public void onAdReceiveFail(String error) {
  }

  public void onAdReceiveSuccess() {
  }

  public void onEvent(int actionType, String data) {
  }

  public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic,
      String customData) {
    return true;
  }

  public void onTaboolaWidgetOnTop() {
  }

  public void onUpdateContentCompleted() {
  }
}
