/*
 * Defines the single danger-zone entry, account deletion, whose click action is Remove.
 */
package com.blockchain.settings.dashboard

sealed class SettingsDangerZoneEntry(override val action: SettingsEntryAction) : SettingsEntry {

    data object DeleteAccount : SettingsDangerZoneEntry(
        action = SettingsEntryAction.Click.Remove
    )
}
