/*
 * A shared do-nothing callback for places that require a VoidCallback.
 */
package app.ads

import functions.VoidCallback

object EmptyAction3 : VoidCallback {
    override fun invoke() {}
}
