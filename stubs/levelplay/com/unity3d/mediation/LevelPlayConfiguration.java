// Stand-in for Unity LevelPlay's LevelPlayConfiguration: the configuration a successful init hands over.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
}
