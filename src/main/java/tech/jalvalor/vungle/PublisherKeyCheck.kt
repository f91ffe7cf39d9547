/*
 * Reports whether the adapter's shared publisherAppKey is non-empty.
 */
package tech.jalvalor.vungle

import callbacks.VoidCallback

internal object PublisherKeyCheck : VoidCallback {

    override fun invoke() = ZZS11.publisherAppKey.isNotEmpty()
}
