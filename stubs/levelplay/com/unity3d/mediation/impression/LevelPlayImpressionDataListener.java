// Stand-in for Unity LevelPlay's LevelPlayImpressionDataListener: hears the data of every ad impression.
package com.unity3d.mediation.impression;

public interface LevelPlayImpressionDataListener {
    void onImpressionSuccess(LevelPlayImpressionData impressionData);
}
