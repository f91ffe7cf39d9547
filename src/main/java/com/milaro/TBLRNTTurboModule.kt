/*
 * Bridges JavaScript calls to Taboola classic pages and units, keeping pages in the shared
 * pagesMap keyed by pageId and reaching units through their page by unitId. Within this class,
 * pages enter the map only through getClassicPage(pageUrl, pageType), and units come only from
 * build, so those calls must come before any call that passes the ids they return. Actions that
 * change content (build, fetch, refresh, reset, clear, update) are posted to the main looper,
 * while setters and template calls run on the calling thread. Each UnitEventListener turns one
 * unit's callbacks into JS events tagged with the unit's hashCodeString, the same string build
 * resolves. A lookup that misses only logs and does nothing, except in build, which rejects its
 * promise.
 */
package com.milaro

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.taboola.android.TBLPublisherInfo
import com.taboola.android.Taboola
import com.taboola.android.z_2
import utils.ExtraPropertiesMapper
import utils.Logger
import kotlin.jvm.internal.Ref

/**
 * TAG is both the registered React module name and the tag for every log line.
 */
@ReactModule(name = TBLRNTTurboModule.TAG)
class TBLRNTTurboModule(
  reactContext: ReactApplicationContext,
  private val pagesMap: MutableMap<String, TBLRNTClassicPage>
) :
  NativeTBLRNTTurboModuleSpec(reactContext) {

  companion object {
    const val TAG = "TBLRNTTurboModule"
  }

  /**
   * The holder is a Ref.ObjectRef because the listener must be passed into page.build before the
   * unit exists. build stores the unit in it right after, so a callback that arrives earlier sees
   * null: resize events are then dropped, and the other events are still emitted with a null
   * unitId.
   */
  private class UnitEventListener(
    private val holder: Ref.ObjectRef<TBLRNTClassicUnit?>,
    private val placement: String,
    private val module: TBLRNTTurboModule
  ) :
    z_2() {
    /**
     * Emits a resize only when serialHeightNumber is larger than the unit's last recorded one, so
     * stale or repeated heights are dropped. For example, with lastSerialHeightNumber 3, a call
     * with 2 or 3 does nothing, while a call with 5 records 5 and emits the new height.
     */
    override fun a(serialHeightNumber: Int, heightPx: Int) {
      holder.element?.let { unit ->
        with(module) {
          if (serialHeightNumber > unit.lastSerialHeightNumber) {
            Logger.info(
              TAG,
              "onResizeWithCorrectSize event - unitId: ${holder.element?.hashCodeString}, heightPx: $heightPx, serialHeightNumber: $serialHeightNumber"
            )
            // Recording the number before emitting means a second callback carrying the same
            // number is ignored.
            unit.lastSerialHeightNumber = serialHeightNumber
            emitOnResize(
              Arguments.createMap().apply {
                putInt("height", heightPx)
                putString("unitId", holder.element?.hashCodeString)
              }
            )
          }
        }
      }
    }

    /**
     * Unlike resize, this event is sent even when the holder is still empty, with unitId then
     * null.
     */
    override fun onAdReceiveFail(error: String) {
      val unit = holder.element
      Logger.warning(TAG, "onAdReceiveFail event - unitId: ${unit?.hashCodeString}, error: $error")
      module.emitOnAdReceiveFail(
        Arguments.createMap().apply {
          putString("error", error)
          putString("unitId", holder.element?.hashCodeString)
        }
      )
    }

    override fun onAdReceiveSuccess() {
      val unit = holder.element
      Logger.info(
        TAG,
        "onAdReceiveSuccess event - unitId: ${unit?.hashCodeString}, placement: $placement"
      )
      module.emitOnAdReceiveSuccess(
        Arguments.createMap().apply {
          putString("placement", placement)
          putString("unitId", holder.element?.hashCodeString)
        }
      )
    }

    override fun onEvent(actionType: Int, data: String) {
      val unit = holder.element
      Logger.info(
        TAG,
        "onEvent - unitId: ${unit?.hashCodeString}, actionType: $actionType"
      )
      module.emitOnEvent(
        Arguments.createMap().apply {
          putInt("actionType", actionType)
          putString("data", data)
          putString("unitId", holder.element?.hashCodeString)
        }
      )
    }

    /**
     * The returned flag comes from the unit's shouldHandleOrganicClicks, which
     * setShouldHandleOrganicClicks sets; before build has stored the unit, true is returned. The
     * click event is emitted in either case.
     */
    override fun onItemClick(
      placementName: String,
      itemId: String,
      clickUrl: String,
      isOrganic: Boolean,
      customData: String
    ): Boolean {
      val unit = holder.element
      Logger.info(
        TAG,
        "onItemClick event - unitId: ${unit?.hashCodeString}, itemId: $itemId, isOrganic: $isOrganic"
      )
      module.emitOnItemClick(
        Arguments.createMap().apply {
          putString("placement", placementName)
          putString("unitId", holder.element?.hashCodeString)
          putString("itemId", itemId)
          putString("clickUrl", clickUrl)
          putBoolean("isOrganic", isOrganic)
          putString("customData", customData)
        }
      )
      return holder.element?.shouldHandleOrganicClicks ?: true
    }

    override fun onTaboolaWidgetOnTop() {
      val unit = holder.element
      Logger.info(TAG, "onTaboolaWidgetOnTop event - unitId: ${unit?.hashCodeString}")
      module.emitOnTaboolaWidgetOnTop(
        Arguments.createMap().apply {
          putString("unitId", holder.element?.hashCodeString)
        }
      )
    }

    override fun onUpdateContentCompleted() {
      val unit = holder.element
      Logger.info(TAG, "onUpdateContentCompleted event - unitId: ${unit?.hashCodeString}")
      module.emitOnUpdateContentCompleted(
        Arguments.createMap().apply {
          putString("unitId", holder.element?.hashCodeString)
        }
      )
    }
  }

  /**
   * Passes a one-entry map built from queryKey and queryValue to the unit's templateJS; nothing
   * happens if the page, the unit or templateJS is missing.
   */
  override fun addCustomQueryParams(
    pageId: String,
    unitId: String,
    queryKey: String,
    queryValue: String
  ) {
    Logger.info(
      TAG,
      "addCustomQueryParams called for pageId: $pageId, unitId: $unitId, queryKey: $queryKey, queryValue: $queryValue"
    )
    getClassicUnit(pageId, unitId)?.let { classicUnit ->
      classicUnit.templateJS?.a(hashMapOf(queryKey to queryValue))
    }
  }

  /**
   * placementType arrives from JS as a Double and is truncated by toInt, so 2.9 becomes 2. The
   * promise settles later, on the main thread, not before this method returns.
   */
  override fun build(pageId: String, placement: String, mode: String, placementType: Double, promise: Promise) {
    Logger.info(
      TAG,
      "build called for pageId: $pageId, placement: $placement, mode: $mode, placementType: $placementType"
    )
    // The page is looked up inside the posted block, so a page removed by removePage before the
    // block runs leads to rejection.
    Handler(reactApplicationContext.mainLooper).post {
      val page = pagesMap.get(pageId)
      if (page == null) {
        Logger.warning(TAG, "build failed: Page with ID $pageId not found")
        promise.reject("Page not found", "Page with ID $pageId not found")
        return@post
      }

      // The listener is created before the unit so that build can wire it in; the unit is stored
      // into the holder once build returns it.
      val holder = Ref.ObjectRef<TBLRNTClassicUnit?>()
      val listener = UnitEventListener(holder, placement, this)
      val unit = page.build(
        reactApplicationContext,
        placement,
        mode,
        placementType.toInt(),
        listener
      )
      holder.element = unit

      Logger.info(
        TAG,
        "Unit built successfully - unitId: ${unit.hashCodeString}"
      )
      // The resolved string is the unit's hashCodeString, the same value the listener puts into
      // every event's unitId.
      promise.resolve(holder.element?.hashCodeString)
    }
  }

  override fun clearAllFetchRequests(pageId: String) {
    // Intentionally a no-op.
  }

  /**
   * The unit is looked up on the calling thread, and only the clear itself is posted to the main
   * looper.
   */
  override fun clearUnit(pageId: String, unitId: String) {
    Logger.info(
      TAG,
      "clearUnit called for pageId: $pageId, unitId: $unitId"
    )
    getClassicUnit(pageId, unitId)?.let { classicUnit ->
      Handler(Looper.getMainLooper()).post {
        classicUnit.clear()
      }
    }
  }

  override fun disableTRCCache(pageId: String, unitId: String) {
    Logger.info(
      TAG,
      "disableTRCCache called for pageId: $pageId, unitId: $unitId"
    )
    // Like the other template calls, this one runs on the calling thread and is skipped silently
    // when the unit has no templateJS.
    getClassicUnit(pageId, unitId)?.templateJS?.b()
  }

  override fun fetchAllUnitsContent(pageId: String) {
    Logger.info(
      TAG,
      "fetchAllUnitsContent called for pageId: $pageId"
    )
    // The lookup happens before posting, so a block is posted even when the page is missing, and
    // it then does nothing.
    val classicPage = getClassicPage(pageId)
    Handler(Looper.getMainLooper()).post {
      classicPage?.fetchAllUnitsContent()
    }
  }

  override fun fetchContent(pageId: String, unitId: String) {
    Logger.info(
      TAG,
      "fetchContent called for pageId: $pageId, unitId: $unitId"
    )
    getClassicUnit(pageId, unitId)?.let { classicUnit ->
      Handler(Looper.getMainLooper()).post {
        classicUnit.fetchContent()
      }
    }
  }

  /**
   * Every call creates a new page and stores it under that page's pageId, replacing any page
   * already kept under the same key. The returned pageId is the key that later calls must pass.
   */
  override fun getClassicPage(pageUrl: String, pageType: String): String {
    Logger.info(
      TAG,
      "getClassicPage called with pageUrl: $pageUrl, pageType: $pageType"
    )
    return TBLRNTClassicPage(pageUrl, pageType).let { page ->
      page.pageId.also {
        pagesMap[it] = page
        Logger.info(
          TAG,
          "ClassicPage created with pageId: $it, total pages count: ${pagesMap.size}"
        )
      }
    }
  }

  /**
   * Returns null when no page is stored under pageId.
   */
  override fun getPageViewId(pageId: String): String? =
    getClassicPage(pageId)?.pageViewId2

  /**
   * Runs on the calling thread and passes the publisher name to the Taboola SDK as-is.
   */
  override fun init(publisherName: String) {
    Logger.info(TAG, "init called with publisherName: $publisherName")
    Taboola.init(TBLPublisherInfo(publisherName))
    Logger.info(TAG, "Taboola initialized successfully")
  }

  override fun refreshPage(pageId: String) {
    Logger.info(
      TAG,
      "refreshPage called for pageId: $pageId"
    )
    getClassicPage(pageId)?.let { classicPage ->
      Handler(Looper.getMainLooper()).post {
        classicPage.refreshPage()
      }
    }
  }

  override fun refreshUnit(pageId: String, unitId: String) {
    Logger.info(
      TAG,
      "refreshUnit called for pageId: $pageId, unitId: $unitId"
    )
    getClassicUnit(pageId, unitId)?.let { classicUnit ->
      Handler(Looper.getMainLooper()).post {
        classicUnit.refresh()
      }
    }
  }

  override fun removePage(pageId: String) {
    Logger.info(
      TAG,
      "removePage called for pageId: $pageId"
    )
    // The existence check logs a miss; only the map entry is dropped here, and nothing is called
    // on the page itself.
    getClassicPage(pageId)?.let {
      pagesMap.remove(pageId)
      Logger.info(
        TAG,
        "Page removed successfully - pageId: $pageId, total pages count: ${pagesMap.size}"
      )
    }
  }

  override fun requestCampaigns(pageId: String, unitId: String, campaignsArray: ReadableArray) {
    Logger.info(
      TAG,
      "requestCampaigns called for pageId: $pageId, unitId: $unitId, campaigns count: ${campaignsArray.size()}"
    )
    val classicUnit = getClassicUnit(pageId, unitId)
    // Each element is read with getInt, so JS numbers are truncated to ints. The array is built
    // even when the unit lookup has already failed.
    val campaigns = Array(campaignsArray.size()) { i ->
      campaignsArray.getInt(i)
    }
    classicUnit
      ?.templateJS
      ?.d(*campaigns)
  }

  override fun requestGeo(pageId: String, unitId: String, geo: String) {
    Logger.info(
      TAG,
      "requestGeo called for pageId: $pageId, unitId: $unitId, geo: $geo"
    )
    getClassicUnit(pageId, unitId)?.templateJS?.e(geo)
  }

  override fun resetPage(pageId: String) {
    Logger.info(
      TAG,
      "resetPage called for pageId: $pageId"
    )
    getClassicPage(pageId)?.let { classicPage ->
      Handler(Looper.getMainLooper()).post {
        classicPage.resetPage()
      }
    }
  }

  override fun resetUnit(pageId: String, unitId: String) {
    Logger.info(
      TAG,
      "resetUnit called for pageId: $pageId, unitId: $unitId"
    )
    getClassicUnit(pageId, unitId)?.let { classicUnit ->
      Handler(Looper.getMainLooper()).post {
        classicUnit.reset()
      }
    }
  }

  /**
   * This and the other page and unit setters apply immediately on the calling thread, with no
   * main-thread post.
   */
  override fun setAutoResizeHeight(pageId: String, autoResizeHeight: Boolean) {
    Logger.info(
      TAG,
      "setAutoResizeHeight called for pageId: $pageId, autoResizeHeight: $autoResizeHeight"
    )
    getClassicPage(pageId)?.setAutoResizeHeight(autoResizeHeight)
  }

  override fun setFetchingPolicy(pageId: String, fetchingPolicy: Double) {
    // Intentionally a no-op.
  }

  /**
   * Converts the JS map with ExtraPropertiesMapper and applies it through the SDK's global setter,
   * not to any one page.
   */
  override fun setGlobalExtraProperties(extraProperties: ReadableMap) {
    Logger.info(
      TAG,
      "setGlobalExtraProperties called with: $extraProperties"
    )
    Taboola.setGlobalExtraProperties(ExtraPropertiesMapper.toMap(extraProperties))
  }

  override fun setLogLevel(logLevel: Double) {
    Logger.info(
      TAG,
      "setLogLevel called with logLevel: $logLevel"
    )
    val intLogLevel = logLevel.toInt()
    // Log.VERBOSE is 2 and Log.ASSERT is 7, and until excludes the upper bound, so only levels 2
    // to 6 are applied. For example, 3.9 truncates to 3 and is set, while 7 or 1 only logs a
    // warning.
    if (intLogLevel in Log.VERBOSE until Log.ASSERT) {
      Taboola.setLogLevel(intLogLevel)
      Logger.info(
        TAG,
        "Log level set to: $intLogLevel"
      )
    } else {
      Logger.warning(
        TAG,
        "setLogLevel Invalid log level: $logLevel and ignored"
      )
    }
  }

  override fun setPageExtraProperties(pageId: String, extraProperties: ReadableMap) {
    Logger.info(
      TAG,
      "setPageExtraProperties called for pageId: $pageId, extraProperties: $extraProperties"
    )
    // Replaces nothing in pagesMap; the mapped properties go to the page found under pageId.
    getClassicPage(pageId)?.let {
      it.setPageExtraProperties(ExtraPropertiesMapper.toMap(extraProperties))
    }
  }

  override fun setPageId(currentPageId: String, updatedPageId: String) {
    Logger.info(
      TAG,
      "setPageId called for currentPageId: $currentPageId, updatedPageId: $updatedPageId"
    )
    getClassicPage(currentPageId)
      ?.let {
        // Only the native page's pageId changes. The map key stays currentPageId, so later calls must
        // still pass currentPageId to find this page.
        it.setPageId(updatedPageId)
      }
  }

  /**
   * Changes only the unit's pageId. The unit remains under the page stored at pageId, so later
   * calls still use pageId, not newPageId, to reach it.
   */
  override fun setPageIdFromUnit(pageId: String, unitId: String, newPageId: String) {
    Logger.info(
      TAG,
      "setPageIdFromUnit called for pageId: $pageId, unitId: $unitId, newPageId: $newPageId"
    )
    getClassicUnit(pageId, unitId)
      ?.let {
        it.pageId = newPageId
      }
  }

  override fun setPagePublisher(pageId: String, publisher: String) {
    Logger.info(
      TAG,
      "setPagePublisher called for pageId: $pageId, publisher: $publisher"
    )
    getClassicPage(pageId)
      ?.let {
        it.setPublisher(publisher)
      }
  }

  override fun setPageTag(pageId: String, tag: String) {
    Logger.info(
      TAG,
      "setPageTag called for pageId: $pageId, tag: $tag"
    )
    getClassicPage(pageId)
      ?.let {
        it.setTag(tag)
      }
  }

  override fun setPageTargetType(pageId: String, targetType: String) {
    Logger.info(
      TAG,
      "setPageTargetType called for pageId: $pageId, targetType: $targetType"
    )
    getClassicPage(pageId)
      ?.let {
        it.setTargetType(targetType)
      }
  }

  override fun setPageType(pageId: String, pageType: String) {
    Logger.info(
      TAG,
      "setPageType called for pageId: $pageId, pageType: $pageType"
    )
    getClassicPage(pageId)
      ?.let {
        it.setPageType(pageType)
      }
  }

  override fun setPageUrl(pageId: String, pageUrl: String) {
    Logger.info(
      TAG,
      "setPageUrl called for pageId: $pageId, pageUrl: $pageUrl"
    )
    getClassicPage(pageId)
      ?.let {
        it.setPageUrl(pageUrl)
      }
  }

  override fun setPageUserId(pageId: String, userId: String) {
    Logger.info(
      TAG,
      "setPageUserId called for pageId: $pageId, userId: $userId"
    )
    getClassicPage(pageId)
      ?.let {
        it.setUserId(userId)
      }
  }

  override fun setPublisherName(pageId: String, unitId: String, publisherName: String) {
    Logger.info(
      TAG,
      "setPublisherName called for pageId: $pageId, unitId: $unitId, publisherName: $publisherName"
    )
    getClassicUnit(pageId, unitId)
      ?.let {
        it.publisherName = publisherName
      }
  }

  /**
   * The timeout is truncated to whole milliseconds, so 1500.7 becomes 1500.
   */
  override fun setSerialFetchTimeout(pageId: String, timeoutMillis: Double) {
    Logger.info(
      TAG,
      "setSerialFetchTimeout called for pageId: $pageId, timeoutMillis: $timeoutMillis"
    )
    getClassicPage(pageId)
      ?.let {
        it.setSerialFetchTimeout(timeoutMillis.toLong())
      }
  }

  /**
   * The stored flag is what UnitEventListener.onItemClick returns on later clicks.
   */
  override fun setShouldHandleOrganicClicks(
    pageId: String,
    unitId: String,
    shouldHandleOrganicClicks: Boolean
  ) {
    Logger.info(
      TAG,
      "setShouldHandleOrganicClicks called for pageId: $pageId, unitId: $unitId, shouldHandleOrganicClicks: $shouldHandleOrganicClicks"
    )
    getClassicUnit(pageId, unitId)
      ?.let {
        it.shouldHandleOrganicClicks = shouldHandleOrganicClicks
      }
  }

  override fun setSpecificTRCServer(pageId: String, unitId: String, trcServerName: String) {
    Logger.info(
      TAG,
      "setSpecificTRCServer called for pageId: $pageId, unitId: $unitId, trcServerName: $trcServerName"
    )
    getClassicUnit(pageId, unitId)
      ?.templateJS
      ?.f(trcServerName)
  }

  override fun setTag(pageId: String, unitId: String, tag: String) {
    Logger.info(
      TAG,
      "setTag called for pageId: $pageId, unitId: $unitId, tag: $tag"
    )
    getClassicUnit(pageId, unitId)
      ?.let {
        it.tag = tag
      }
  }

  override fun setTrcDebugMode(
    pageId: String,
    unitId: String,
    shouldEnableTrcDebugMode: Boolean
  ) {
    Logger.info(
      TAG,
      "setTrcDebugMode called for pageId: $pageId, unitId: $unitId, shouldEnableTrcDebugMode: $shouldEnableTrcDebugMode"
    )
    getClassicUnit(pageId, unitId)
      ?.templateJS
      ?.g(shouldEnableTrcDebugMode)
  }

  /**
   * Assigns a freshly converted map to the unit, so keys from an earlier call are not merged in.
   */
  override fun setUnitExtraProperties(
    pageId: String,
    unitId: String,
    extraProperties: ReadableMap
  ) {
    Logger.info(
      TAG,
      "setUnitExtraProperties called for pageId: $pageId, unitId: $unitId, extraProperties: $extraProperties"
    )
    getClassicUnit(pageId, unitId)
      ?.let {
        it.unitExtraProperties = ExtraPropertiesMapper.toMap(extraProperties)
      }
  }

  override fun setUnitPageType(pageId: String, unitId: String, pageType: String) {
    Logger.info(
      TAG,
      "setUnitPageType called for pageId: $pageId, unitId: $unitId, pageType: $pageType"
    )
    getClassicUnit(pageId, unitId)?.let {
      it.pageType = pageType
    }
  }

  override fun setUnitPageUrl(pageId: String, unitId: String, pageUrl: String) {
    Logger.info(
      TAG,
      "setUnitPageUrl called for pageId: $pageId, unitId: $unitId, pageUrl: $pageUrl"
    )
    getClassicUnit(pageId, unitId)?.let {
      it.pageUrl = pageUrl
    }
  }

  override fun setUnitTargetType(pageId: String, unitId: String, targetType: String) {
    Logger.info(
      TAG,
      "setUnitTargetType called for pageId: $pageId, unitId: $unitId, targetType: $targetType"
    )
    getClassicUnit(pageId, unitId)?.let {
      it.targetType = targetType
    }
  }

  override fun setUnitUserId(pageId: String, unitId: String, userId: String) {
    Logger.info(
      TAG,
      "setUnitUserId called for pageId: $pageId, unitId: $unitId, userId: $userId"
    )
    getClassicUnit(pageId, unitId)
      ?.let {
        it.userId = userId
      }
  }

  override fun setVideoCampaignFormat(pageId: String, unitId: String, videoCampaign: String) {
    Logger.info(
      TAG,
      "setVideoCampaignFormat called for pageId: $pageId, unitId: $unitId, videoCampaign: $videoCampaign"
    )
    getClassicUnit(pageId, unitId)
      ?.templateJS
      ?.h(videoCampaign)
  }

  override fun updateContent(pageId: String, unitId: String) {
    Logger.info(
      TAG,
      "updateContent called for pageId: $pageId, unitId: $unitId"
    )
    getClassicUnit(pageId, unitId)?.let { classicUnit ->
      Handler(Looper.getMainLooper()).post {
        classicUnit.updateContent()
      }
    }
  }

  /**
   * Resolves in two steps, page then unit. A missing page is logged by getClassicPage, and a
   * missing unit gets its own log line here; both cases return null.
   */
  private fun getClassicUnit(pageId: String, unitId: String): TBLRNTClassicUnit? =
    getClassicPage(pageId)?.run {
      getUnit(unitId)
        .also {
          if (it == null) {
            Logger.info(
              TAG,
              "ClassicUnit with ID $unitId not found in ClassicPage with ID $pageId"
            )
          }
        }
    }

  /**
   * This private single-argument overload only reads the map, unlike the public
   * getClassicPage(pageUrl, pageType), which creates and stores a page.
   */
  private fun getClassicPage(pageId: String): TBLRNTClassicPage? =
    pagesMap.get(pageId).also {
      if (it == null) {
        Logger.info(TAG, "ClassicPage with ID $pageId not found")
      }
    }
}
