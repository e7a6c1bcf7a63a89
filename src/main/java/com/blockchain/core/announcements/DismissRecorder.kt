package com.blockchain.core.announcements

import android.content.Context

/**
 * Remembers, on this device, the one-time notices the user has seen and dismissed for good.
 */
class DismissRecorder(context: Context) {

    private val prefs = context.getSharedPreferences("dismissed_announcements", Context.MODE_PRIVATE)

    fun isDismissed(key: String): Boolean = prefs.getBoolean(key, false)

    fun dismissForever(key: String) {
        prefs.edit().putBoolean(key, true).apply()
import android.content.SharedPreferences
 * Remembers, per key, that the user has seen or dismissed something (an intro, a banner), in the
 * app's preferences, so it stays dismissed across starts.
class DismissRecorder(private val prefs: SharedPreferences) {
    fun get(key: String): DismissEntry = DismissEntry(key)
    inner class DismissEntry(private val key: String) {
        fun done() {
            prefs.edit().putBoolean(PREFIX + key, true).apply()
        }
        fun isDismissed(): Boolean = prefs.getBoolean(PREFIX + key, false)
    }
    private companion object {
        const val PREFIX = "dismissed_"
    }
}
