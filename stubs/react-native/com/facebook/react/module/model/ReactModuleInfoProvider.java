// Stand-in for React Native's ReactModuleInfoProvider: a package's module infos, by module name.
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
