/*
 * Wraps one native Taboola classic page, created from a URL and page type, and keeps a registry of
 * the units built on it. build creates a TBLRNTClassicUnit, passes it to the native page and files
 * it under the unit's hashCodeString, so getUnit can later return that same view by id. The
 * remaining methods log and then call the native page without touching the registry.
 */
package com.milaro

import logging.Logger
import android.content.Context
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener

class TBLRNTClassicPage(
  pageUrl: String,
  pageType: String
) {
  companion object 

  /**
   * Registry of built units keyed by hashCodeString; written only by build and read by getUnit.
   */
  private val units = mutableMapOf<String, TBLRNTClassicUnit>()
  /**
   * A decimal string of this object's hashCode(), which this class does not override; it is fixed
   * at construction and identifies the page in every log line.
   */
  val pageId = hashCode().toString()

  /**
   * Initializers and init blocks run in declaration order, so this log fires before
   * Taboola.getClassicPage is called and the second init block logs only after it returns.
   */
  init {
    Logger.log("TBLRNTClassicPage", "TBLRNTClassicPage constructor called with pageUrl: $pageUrl, pageType: $pageType, pageId: $pageId")
  }

  private val classicPage = Taboola.getClassicPage(pageUrl, pageType)

  init {
    Logger.log("TBLRNTClassicPage", "Native ClassicPage created for pageId: $pageId")
  }

  /**
   * Returns null and logs the miss when nothing is registered under unitId; the view manager then
   * falls back to a fresh, empty unit.
   */
  fun getUnit(unitId: String): TBLRNTClassicUnit? {
    val unit = units[unitId]
    if (unit == null) {
      Logger.log("TBLRNTClassicPage", "getUnit: Unit with ID $unitId not found in page $pageId")
    }
    return unit
  }

  /**
   * No backing field: every read asks the native page for its current pageViewId.
   */
  val pageViewId2: String
    get() = classicPage.pageViewId

  fun build(
    context: Context,
    placement: String,
    mode: String,
    index: Int,
    tblClassicListener: TBLClassicListener
  ): TBLRNTClassicUnit {
    Logger.log("TBLRNTClassicPage", "build called for pageId: $pageId, placement: $placement, mode: $mode, placementType: $index")
    val classicUnit = TBLRNTClassicUnit(context)
    classicPage.a(classicUnit, placement, mode, index, tblClassicListener)
    // Stored only after the native call returns, so a throw there leaves nothing registered; this
    // key must match the unitId the view manager passes to getUnit.
    units[classicUnit.hashCodeString] = classicUnit
    Logger.log("TBLRNTClassicPage", "Unit built successfully - pageId: $pageId, unitId: ${classicUnit.hashCodeString}, total units count: ${units.size}")
    return classicUnit
  }

  fun fetchAllUnitsContent() {
    Logger.log("TBLRNTClassicPage", "fetchAllUnitsContent called for pageId: $pageId")
    classicPage.c()
  }

  fun refreshPage() {
    Logger.log("TBLRNTClassicPage", "refreshPage called for pageId: $pageId")
    classicPage.refreshPage()
  }

  fun resetPage() {
    Logger.log("TBLRNTClassicPage", "resetPage called for pageId: $pageId")
    classicPage.d()
  }

  fun setAutoResizeHeight(autoResizeHeight: Boolean) {
    Logger.log("TBLRNTClassicPage", "setAutoResizeHeight called for pageId: $pageId, autoResizeHeight: $autoResizeHeight")
    classicPage.e(autoResizeHeight)
  }

  fun setPageExtraProperties(extraProperties: HashMap<String, Any>) {
    Logger.log("TBLRNTClassicPage", "setPageExtraProperties called for pageId: $pageId")
    classicPage.f(extraProperties)
  }

  fun setPageId(classicPageId: String) {
    Logger.log("TBLRNTClassicPage", "setPageId called for pageId: $pageId, newPageId: $classicPageId")
    classicPage.g(classicPageId)
  }

  fun setPageType(pageType: String) {
    Logger.log("TBLRNTClassicPage", "setPageType called for pageId: $pageId, pageType: $pageType")
    classicPage.h(pageType)
  }

  fun setPageUrl(pageUrl: String) {
    Logger.log("TBLRNTClassicPage", "setPageUrl called for pageId: $pageId, pageUrl: $pageUrl")
    classicPage.i(pageUrl)
  }

  fun setPublisher(publisher: String) {
    Logger.log("TBLRNTClassicPage", "setPublisher called for pageId: $pageId, publisher: $publisher")
    classicPage.j(publisher)
  }

  fun setSerialFetchTimeout(timeout: Long) {
    Logger.log("TBLRNTClassicPage", "setSerialFetchTimeout called for pageId: $pageId, timeoutMillis: $timeout")
    classicPage.setSerialFetchTimeout(timeout)
  }

  fun setTag(tag: String) {
    Logger.log("TBLRNTClassicPage", "setTag called for pageId: $pageId, tag: $tag")
    classicPage.k(tag)
  }

  fun setTargetType(targetType: String) {
    Logger.log("TBLRNTClassicPage", "setTargetType called for pageId: $pageId, targetType: $targetType")
    classicPage.l(targetType)
  }

  fun setUserId(userId: String) {
    Logger.log("TBLRNTClassicPage", "setUserId called for pageId: $pageId, userId: $userId")
    classicPage.m(userId)
  }
}
