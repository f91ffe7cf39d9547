// Stand-in for the Taboola SDK's entry point: the publisher, global settings and classic pages.
package com.taboola.android;

import java.util.HashMap;
import java.util.Map;

public class Taboola {
  private static TBLPublisherInfo publisherInfo;
  private static final HashMap<String, Object> globalExtraProperties = new HashMap<>();
  private static int logLevel;

  public static void init(TBLPublisherInfo info) {
    publisherInfo = info;
  }

  public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
    return new TBLClassicPage(pageUrl, pageType);
  }

  public static void setGlobalExtraProperties(Map<String, Object> extraProperties) {
    globalExtraProperties.putAll(extraProperties);
  }

  public static void setLogLevel(int level) {
    logLevel = level;
  }
}
