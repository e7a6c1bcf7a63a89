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
    }
}
