/*
 * Keeps the intro-seen flag as a Boolean in the Preferences DataStore taken from the Context.
 * hasSeenIntro reads it, and markIntroAsSeen sets it to true.
 */
package com.blockchain.advancedtrading

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

import com.blockchain.common.util.get
import com.blockchain.utils.firstOrElse

class AdvTradingPrefsImpl(
    context: Context,
) : AdvTradingPrefs {

    private val dataStore: DataStore<Preferences> = context.dataStore

    /**
     * false is given both as the key's default and to firstOrElse, so an unset flag reads as not
     * seen.
     */
    override suspend fun hasSeenIntro(): Boolean =
        dataStore.get(HAS_SEEN_INTRO, false).firstOrElse(false)

    override suspend fun markIntroAsSeen() {
        dataStore.edit {
            it[HAS_SEEN_INTRO] = true
        }
    }

    companion object {
        /**
         * The key's string is its stored name, so changing it would drop flags that were saved
         * earlier.
         */
        private val HAS_SEEN_INTRO: Preferences.Key<Boolean> = booleanPreferencesKey("HAS_SEEN_INTRO")
    }
}
