/*
 * Stores one on/off flag for June privacy mode in a Preferences DataStore. enabled() turns stored
 * changes into a Flow, update() writes the flag, and reset() clears it when the user logs out.
 * Reading starts with false whenever the key is missing.
 */
package com.blockchain.home.data.juneprivacymode

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.blockchain.common.util.get
import com.blockchain.home.juneprivacymode.JunePrivacyModeService
import com.blockchain.logout.LogoutResetable
import kotlinx.coroutines.flow.Flow

class JunePrivacyModeRepository(
    context: Context
) : JunePrivacyModeService, LogoutResetable {

    private val dataStore = context.junePrivacyModeDataStore

    override fun enabled(): Flow<Boolean> =
        dataStore.get(JUNE_PRIVACY_MODE_ENABLED, false)

    override suspend fun update(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[JUNE_PRIVACY_MODE_ENABLED] = enabled
        }
    }

    /**
     * Removes the key rather than writing false, so the value becomes unset and enabled() falls
     * back to its default of false.
     */
    override suspend fun reset() {
        dataStore.edit { preferences ->
            preferences.remove(JUNE_PRIVACY_MODE_ENABLED)
        }
    }

    companion object {
        private val JUNE_PRIVACY_MODE_ENABLED = booleanPreferencesKey("june_privacy_mode_enabled")
    }
}
