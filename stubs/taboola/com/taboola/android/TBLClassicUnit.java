// Stand-in for the Taboola SDK's TBLClassicUnit: the view a built unit shows its items in. A fetch
// answers on the main thread with items and the unit's new height; a unit whose placement is named
// as failing (it holds "fail") gets no items, so the error path runs too.
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.taboola.android.listeners.TBLClassicListener;
import java.util.HashMap;

public class TBLClassicUnit extends FrameLayout {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final TemplateJs templateJS = new TemplateJs();
  String placement;
  TBLClassicListener listener;
  private int serialHeightNumber;
  private String pageId;
  private String publisherName;
  private String pageType;
  private String pageUrl;
  private String targetType;
  private String userId;
  private HashMap<String, Object> unitExtraProperties;

  public TBLClassicUnit(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** A unit that was never built has no placement and fetches nothing. */
  public void fetchContent() {
    if (listener == null) return;
    mainHandler.post(() -> {
      if (placement.toLowerCase().contains("fail")) {
        listener.onAdReceiveFail("No items for placement " + placement);
        return;
      }
      removeAllViews();
      TextView items = new TextView(getContext());
      items.setText(placement);
      int heightPx = (int) (250 * getResources().getDisplayMetrics().density);
      addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, heightPx));
      listener.onAdReceiveSuccess();
      if (listener instanceof z_2) ((z_2) listener).a(++serialHeightNumber, heightPx);
    });
  }

  public void refresh() {
    fetchContent();
  }

  public void reset() {
    clear();
  }

  public void clear() {
    removeAllViews();
  }

  public void updateContent() {
    if (listener != null) mainHandler.post(listener::onUpdateContentCompleted);
  }

  public TemplateJs getTemplateJS() { return templateJS; }
  public String getPageId() { return pageId; }
  public void setPageId(String pageId) { this.pageId = pageId; }
  public String getPublisherName() { return publisherName; }
  public void setPublisherName(String publisherName) { this.publisherName = publisherName; }
  public String getPageType() { return pageType; }
  public void setPageType(String pageType) { this.pageType = pageType; }
  public String getPageUrl() { return pageUrl; }
  public void setPageUrl(String pageUrl) { this.pageUrl = pageUrl; }
  public String getTargetType() { return targetType; }
  public void setTargetType(String targetType) { this.targetType = targetType; }
  public String getUserId() { return userId; }
  public void setUserId(String userId) { this.userId = userId; }
  public HashMap<String, Object> getUnitExtraProperties() { return unitExtraProperties; }
  public void setUnitExtraProperties(HashMap<String, Object> properties) { unitExtraProperties = properties; }
}
