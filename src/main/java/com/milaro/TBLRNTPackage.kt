/*
 * Registers the React Native side of the plugin: one TurboModule and one view manager. The package
 * owns a single ConcurrentHashMap of pages and passes that same instance to each TBLRNTTurboModule
 * and TBLRNTPluginViewManager it creates, so both work on the same set of pages.
 */
package com.milaro

import logging.Logger
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ViewManager
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class TBLRNTPackage : BaseReactPackage() {
  companion object 

  private val pages = ConcurrentHashMap<String, TBLRNTClassicPage>()

  /**
   * The name argument is only logged; each call builds a new TBLRNTTurboModule over the shared
   * map.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): TBLRNTTurboModule {
    Logger.log("TBLRCTPackage", "getModule called for: $name")
    return TBLRNTTurboModule(reactContext, pages)
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
    Logger.log("TBLRCTPackage", "createViewManagers called")
    val viewManagers = mutableListOf<ViewManager<*, *>>()
    
    val pluginViewManager = TBLRNTPluginViewManager(pages)
    viewManagers.add(pluginViewManager)
    
    Logger.log("TBLRCTPackage", "View managers created successfully")
    return viewManagers
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    Logger.log("TBLRCTPackage", "getReactModuleInfoProvider called")
    // The provider lists a single entry, registered under TBLRNTTurboModule as a TurboModule that
    // is not initialized eagerly.
    return ReactModuleInfoProvider {
      val moduleInfos = HashMap<String, ReactModuleInfo>()
      
      // Create ReactModuleInfo for your module
      moduleInfos["TBLRNTTurboModule"] = ReactModuleInfo(
        "TBLRNTTurboModule",     // name
        "TBLRNTTurboModule",     // className
        false,           // canOverrideExistingModule
        false,           // needsEagerInit
        false,           // isCxxModule
        true             // isTurboModule
      )
      
      // Log the module being initialized
      Logger.log("TBLRCTPackage", "Module info created for: TBLRNTTurboModule")
      
      moduleInfos
    }
  }
}
