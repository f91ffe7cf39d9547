// Stand-in for the Taboola SDK's listener with resize reports: a(serial, heightPx) tells the new
// height of a unit, each report with a higher serial number.
package com.taboola.android;

import com.taboola.android.listeners.TBLClassicListener;

public class z_2 extends TBLClassicListener {
  public void a(int serialHeightNumber, int heightPx) {
  }
}
