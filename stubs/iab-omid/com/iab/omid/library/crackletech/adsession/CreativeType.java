// Stand-in for the IAB Open Measurement SDK: the kinds of creative a session measures.
package com.iab.omid.library.crackletech.adsession;

public enum CreativeType { DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO }
