/*
 * Describes what a settings row does: Toggle carries its checked state, None does nothing, and
 * Click splits into four kinds of tap.
 */
package com.blockchain.settings.dashboard

sealed interface SettingsEntryAction {

    data class Toggle(val isChecked: Boolean) : SettingsEntryAction

    data object None : SettingsEntryAction

    sealed interface Click : SettingsEntryAction {

        data object Navigate : Click

        data object Copy : Click

        data object Url : Click

        data object Remove : Click
    }
}
