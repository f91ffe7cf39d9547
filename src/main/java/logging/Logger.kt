package logging

import android.util.Log

/**
 * The Taboola plug-in's log: log for its package, page and view, info and warning for its module
 * (as utils.Logger).
 */
object Logger {
  fun log(tag: String, message: String) {
    Log.d(tag, message)
  }

  fun info(tag: String, message: String) {
    Log.i(tag, message)
  }

  fun warning(tag: String, message: String) {
    Log.w(tag, message)
  }
}
