package com.blockchain.settings.dashboard

/** The security rows of the dashboard: the second factor, biometrics, password and screenshots. */
sealed class SettingsSecurityEntry(override val action: SettingsEntryAction) : SettingsEntry {

    data class TwoFA(val isEnabled: Boolean) : SettingsSecurityEntry(SettingsEntryAction.Toggle(isEnabled))

    data class Biometrics(val isEnabled: Boolean) : SettingsSecurityEntry(SettingsEntryAction.Toggle(isEnabled))

    data object ChangePassword : SettingsSecurityEntry(SettingsEntryAction.Click.Navigate)

    data class Screenshots(val isEnabled: Boolean) : SettingsSecurityEntry(SettingsEntryAction.Toggle(isEnabled))

    data class WalletId(val guid: String) : SettingsSecurityEntry(SettingsEntryAction.Click.Copy)
}
