// Stand-in for the Taboola SDK's TBLPublisherInfo: the publisher the SDK works for.
package com.taboola.android;

public class TBLPublisherInfo {
  public final String publisherName;

  public TBLPublisherInfo(String publisherName) {
    this.publisherName = publisherName;
  }
}
