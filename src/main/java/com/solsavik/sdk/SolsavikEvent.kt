package com.solsavik.sdk

/**
 * One event to track, named by the event id the dashboard gives; param1 is an optional value sent
 * with it.
 */
class SolsavikEvent(val eventId: String) {
    var param1: String? = null
}
