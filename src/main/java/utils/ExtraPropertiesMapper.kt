package utils

import com.facebook.react.bridge.ReadableMap

/**
 * Turns the extra properties JavaScript passes into the map the Taboola SDK takes; null values are
 * left out.
 */
object ExtraPropertiesMapper {
  fun toMap(readableMap: ReadableMap): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    for ((key, value) in readableMap.toHashMap()) {
      if (value != null) map[key] = value
    }
    return map
  }
}
