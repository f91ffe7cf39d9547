// Stand-in for the Taboola SDK's template settings of a unit (its templateJS): each call is kept for
// the unit's requests. a adds query parameters, b turns the cache off, d asks for campaigns, e sets
// the geo, f the server, g the debug mode, h the video campaign format.
package com.taboola.android;

import java.util.Arrays;
import java.util.HashMap;

public class TemplateJs {
  final HashMap<String, Object> settings = new HashMap<>();

  public void a(HashMap<String, String> queryParams) { settings.put("customQueryParams", queryParams); }
  public void b() { settings.put("cacheDisabled", true); }
  public void d(Integer... campaigns) { settings.put("campaigns", Arrays.asList(campaigns)); }
  public void e(String geo) { settings.put("geo", geo); }
  public void f(String serverName) { settings.put("server", serverName); }
  public void g(boolean debugMode) { settings.put("debugMode", debugMode); }
  public void h(String videoCampaignFormat) { settings.put("videoCampaignFormat", videoCampaignFormat); }
}
