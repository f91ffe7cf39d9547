/*
 * Ignores its Int argument and asks the adapter for publisher info with context.
 */
package tech.jalvalor.vungle

import android.content.Context

internal class PublisherInfoLoader(
    private val adapter: ZZS11,
    private val context: Context
) : Function1<Int, Unit> {

    override fun invoke(p1: Int) {
        adapter.getPublisherInfo(context)
    }
}
