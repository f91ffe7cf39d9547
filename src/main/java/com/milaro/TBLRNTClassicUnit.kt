/*
 * Extends TBLClassicUnit with a string id taken from hashCode() and two mutable fields starting at
 * 0 and true.
 */
package com.milaro

import android.content.Context
import com.taboola.android.TBLClassicUnit

class TBLRNTClassicUnit(context: Context) : TBLClassicUnit(context, null) {
  var lastSerialHeightNumber = 0
  val hashCodeString = hashCode().toString()
  var shouldHandleOrganicClicks = true
}
