/*
 * A second do-nothing VoidCallback for callers that must supply one.
 */
package app.ads

import functions.VoidCallback

object UnitAction : VoidCallback {

    override fun invoke() {}
}
