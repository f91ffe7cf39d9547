/*
 * Exposes built Taboola units to React Native as the TBLRNTPluginView component. The four-argument
 * createViewInstance stores the incoming props in mProps before handing off to the superclass, and
 * the one-argument overload then reads initValues.pageId and initValues.unitId to return the unit
 * already registered in the shared pages map. A missing or blank value, or an unknown page or
 * unit, yields a new empty unit instead.
 */
package com.milaro

import logging.Logger
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.TBLRNTPluginViewManagerDelegate
import com.facebook.react.viewmanagers.TBLRNTPluginViewManagerInterface

@ReactModule(name = TBLRNTPluginViewManager.NAME)
class TBLRNTPluginViewManager(private val pagesMap: Map<String, TBLRNTClassicPage>) :
  SimpleViewManager<TBLRNTClassicUnit>(),
  TBLRNTPluginViewManagerInterface<TBLRNTClassicUnit> {
  /**
   * Overwritten on every four-argument createViewInstance call and never cleared.
   */
  private var mProps: ReactStylesDiffMap? = null

  private val mDelegate: ViewManagerDelegate<TBLRNTClassicUnit>

  init {
    mDelegate = TBLRNTPluginViewManagerDelegate(this)
  }

  override fun getDelegate(): ViewManagerDelegate<TBLRNTClassicUnit>? {
    return mDelegate
  }

  override fun getName(): String {
    return NAME
  }

  /**
   * Left empty: initValues is read only while the view is created, so later changes to that prop
   * do not rebind the view.
   */
  override fun setInitValues(view: TBLRNTClassicUnit?, value: ReadableMap?) {
  }

  // Resolves the already built unit from the props captured in the four-argument overload
  override fun createViewInstance(themedReactContext: ThemedReactContext): TBLRNTClassicUnit {
    val initValues = mProps?.getMap("initValues")

    if (initValues == null) {
      Logger.log("TBLRNTPluginView", "InitValues is null")
      return TBLRNTClassicUnit(themedReactContext)
    }

    // takeIf turns a blank string such as "  " into null, so blank and absent ids take the same
    // fallback; the return inside run exits createViewInstance.
    val pageId = initValues.getString("pageId")?.takeIf { it.isNotBlank() }
      ?: run {
        Logger.log("TBLRNTPluginView", "PageId is null or empty")
        return TBLRNTClassicUnit(themedReactContext)
      }

    val unitId = initValues.getString("unitId")?.takeIf { it.isNotBlank() }
      ?: run {
        Logger.log("TBLRNTPluginView", "UnitId is null or empty")
        return TBLRNTClassicUnit(themedReactContext)
      }

    return pagesMap[pageId]?.getUnit(unitId) ?: run {
      Logger.log("TBLRNTPluginView", "Unit not found for pageId: $pageId, unitId: $unitId")
      TBLRNTClassicUnit(themedReactContext)
    }
  }

  override fun createViewInstance(
    reactTag: Int,
    reactContext: ThemedReactContext,
    props: ReactStylesDiffMap?,
    stateWrapper: StateWrapper?
  ): TBLRNTClassicUnit {
    // Must be set before the super call, because that call leads to the one-argument overload that
    // reads mProps.
    mProps = props
    return super.createViewInstance(reactTag, reactContext, props, stateWrapper)
  }

  companion object {
    const val NAME: String = "TBLRNTPluginView"
  }
}
