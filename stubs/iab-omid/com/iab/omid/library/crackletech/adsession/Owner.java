// Stand-in for the IAB Open Measurement SDK: who sends a kind of event (the app, JavaScript or nobody).
package com.iab.omid.library.crackletech.adsession;

public enum Owner { NATIVE, JAVASCRIPT, NONE }
