// Stand-in for React Native's OpenSourceMergedSoMapping: the mapping of React Native's merged native
// libraries that SoLoader is initialised with.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

object OpenSourceMergedSoMapping : ExternalSoMapping
