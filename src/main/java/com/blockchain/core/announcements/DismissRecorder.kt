package com.blockchain.core.announcements

import android.content.SharedPreferences

/**
 * Remembers, per key, that the user has seen or dismissed something (an intro, a banner, a
 * one-time notice), in the app's preferences, so it stays dismissed across starts.
 */
class DismissRecorder(private val prefs: SharedPreferences) {

    fun get(key: String): DismissEntry = DismissEntry(key)

    fun isDismissed(key: String): Boolean = get(key).isDismissed()

    fun dismissForever(key: String) = get(key).done()

    /** Records that [key] was shown now and stays quiet for [cooldownMillis] (the time it may show again). */
    fun record(cooldownMillis: Long, key: String) {
        prefs.edit().putLong(PREFIX + key + UNTIL, System.currentTimeMillis() + cooldownMillis).apply()
    }

    inner class DismissEntry(private val key: String) {
        fun done() {
            prefs.edit().putBoolean(PREFIX + key, true).apply()
        }

        fun isDismissed(): Boolean = prefs.getBoolean(PREFIX + key, false)
    }

    private companion object {
        const val PREFIX = "dismissed_"
        const val UNTIL = "_until"
    }
}
