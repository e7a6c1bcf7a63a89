/*
 * Creates the Preferences DataStore, under one fixed file name, that JunePrivacyModeRepository
 * reads and writes through its Context.
 */
@file:JvmName("JunePrivacyModeRepositoryKt")

package com.blockchain.home.data.juneprivacymode

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.junePrivacyModeDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "june_privacy_mode_preferences"
)
