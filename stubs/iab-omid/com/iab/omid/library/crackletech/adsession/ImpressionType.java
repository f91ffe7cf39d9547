// Stand-in for the IAB Open Measurement SDK: when an impression counts.
package com.iab.omid.library.crackletech.adsession;

public enum ImpressionType { DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER }
