/*
 * Defines the AI chat delete row, with its action fixed to Remove and enabled passed in.
 */
package com.blockchain.settings.dashboard

sealed class SettingsAiEntry(override val action: SettingsEntryAction) : SettingsEntry {

    data class DeleteAiChats(
        override val enabled: Boolean
    ) : SettingsAiEntry(
        action = SettingsEntryAction.Click.Remove
    )
}
