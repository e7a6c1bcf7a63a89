package com.blockchain.settings.dashboard

/** The help rows of the dashboard, each opening a page of the help site. */
sealed class SettingsHelpEntry(override val action: SettingsEntryAction) : SettingsEntry {
    abstract val url: String

    data object ContactSupport : SettingsHelpEntry(SettingsEntryAction.Click.Url) {
        override val url: String = "https://support.wallet.example"
    }

    data object TermsOfService : SettingsHelpEntry(SettingsEntryAction.Click.Url) {
        override val url: String = "https://wallet.example/legal/terms"
    }

    data object PrivacyPolicy : SettingsHelpEntry(SettingsEntryAction.Click.Url) {
        override val url: String = "https://wallet.example/legal/privacy"
    }
}
