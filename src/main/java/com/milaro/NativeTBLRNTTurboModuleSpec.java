// Codegen's spec of the Taboola TurboModule (what React Native codegen makes from the module's
// JavaScript spec): the methods JavaScript calls and the events the module sends.
package com.milaro;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public abstract class NativeTBLRNTTurboModuleSpec extends ReactContextBaseJavaModule {
  public static final String NAME = "TBLRNTTurboModule";

  public NativeTBLRNTTurboModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  protected final void emitOnResize(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onResize", value);
  }

  protected final void emitOnAdReceiveFail(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onAdReceiveFail", value);
  }

  protected final void emitOnAdReceiveSuccess(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onAdReceiveSuccess", value);
  }

  protected final void emitOnEvent(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onEvent", value);
  }

  protected final void emitOnItemClick(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onItemClick", value);
  }

  protected final void emitOnTaboolaWidgetOnTop(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onTaboolaWidgetOnTop", value);
  }

  protected final void emitOnUpdateContentCompleted(ReadableMap value) {
    getReactApplicationContext().emitDeviceEvent("onUpdateContentCompleted", value);
  }

  public abstract void addCustomQueryParams(String pageId, String unitId, String queryKey, String queryValue);
  public abstract void build(String pageId, String placement, String mode, double placementType, Promise promise);
  public abstract void clearAllFetchRequests(String pageId);
  public abstract void clearUnit(String pageId, String unitId);
  public abstract void disableTRCCache(String pageId, String unitId);
  public abstract void fetchAllUnitsContent(String pageId);
  public abstract void fetchContent(String pageId, String unitId);
  public abstract String getClassicPage(String pageUrl, String pageType);
  public abstract String getPageViewId(String pageId);
  public abstract void init(String publisherName);
  public abstract void refreshPage(String pageId);
  public abstract void refreshUnit(String pageId, String unitId);
  public abstract void removePage(String pageId);
  public abstract void requestCampaigns(String pageId, String unitId, ReadableArray campaignsArray);
  public abstract void requestGeo(String pageId, String unitId, String geo);
  public abstract void resetPage(String pageId);
  public abstract void resetUnit(String pageId, String unitId);
  public abstract void setAutoResizeHeight(String pageId, boolean autoResizeHeight);
  public abstract void setFetchingPolicy(String pageId, double fetchingPolicy);
  public abstract void setGlobalExtraProperties(ReadableMap extraProperties);
  public abstract void setLogLevel(double logLevel);
  public abstract void setPageExtraProperties(String pageId, ReadableMap extraProperties);
  public abstract void setPageId(String currentPageId, String updatedPageId);
  public abstract void setPageIdFromUnit(String pageId, String unitId, String newPageId);
  public abstract void setPagePublisher(String pageId, String publisher);
  public abstract void setPageTag(String pageId, String tag);
  public abstract void setPageTargetType(String pageId, String targetType);
  public abstract void setPageType(String pageId, String pageType);
  public abstract void setPageUrl(String pageId, String pageUrl);
  public abstract void setPageUserId(String pageId, String userId);
  public abstract void setPublisherName(String pageId, String unitId, String publisherName);
  public abstract void setSerialFetchTimeout(String pageId, double timeoutMillis);
  public abstract void setShouldHandleOrganicClicks(String pageId, String unitId, boolean shouldHandleOrganicClicks);
  public abstract void setSpecificTRCServer(String pageId, String unitId, String trcServerName);
  public abstract void setTag(String pageId, String unitId, String tag);
  public abstract void setTrcDebugMode(String pageId, String unitId, boolean shouldEnableTrcDebugMode);
  public abstract void setUnitExtraProperties(String pageId, String unitId, ReadableMap extraProperties);
  public abstract void setUnitPageType(String pageId, String unitId, String pageType);
  public abstract void setUnitPageUrl(String pageId, String unitId, String pageUrl);
  public abstract void setUnitTargetType(String pageId, String unitId, String targetType);
  public abstract void setUnitUserId(String pageId, String unitId, String userId);
  public abstract void setVideoCampaignFormat(String pageId, String unitId, String videoCampaign);
  public abstract void updateContent(String pageId, String unitId);
}
