package com.blockchain.advancedtrading

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The preferences file of advanced trading (whether the limit-order intro was seen), read by AdvTradingPrefsImpl. */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "adv_trading_prefs")
