// Stand-in for React Native's Promise: the host's promise keeps how it was settled for a run to read.
package com.facebook.react.bridge;

public class Promise {
  public volatile boolean settled;
  public volatile Object value;
  public volatile String rejectCode;
  public volatile String rejectMessage;

  public void resolve(Object value) {
    this.value = value;
    settled = true;
  }

  public void reject(String code, String message) {
    rejectCode = code;
    rejectMessage = message;
    settled = true;
  }
}
