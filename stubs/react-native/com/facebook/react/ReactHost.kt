// Stand-in for React Native's ReactHost: the host keeps the packages it was built with; the host's
// part (the example) makes the native modules and view managers from them.
package com.facebook.react

class ReactHost(val packages: List<ReactPackage>)
