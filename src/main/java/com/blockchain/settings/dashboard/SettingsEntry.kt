/*
 * Common contract for settings rows: each has an action, and enabled defaults to true.
 */
package com.blockchain.settings.dashboard

sealed interface SettingsEntry {

    val action: SettingsEntryAction

    val enabled: Boolean
        get() = true
}
