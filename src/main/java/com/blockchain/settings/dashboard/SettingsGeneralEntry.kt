package com.blockchain.settings.dashboard

import com.blockchain.locale.AppLanguage
import com.blockchain.theme.Theme
import info.blockchain.balance.FiatCurrency

/** The general rows of the dashboard: the currencies, notifications, look and language. */
sealed class SettingsGeneralEntry(override val action: SettingsEntryAction) : SettingsEntry {

    data class DisplayCurrency(val currency: FiatCurrency) : SettingsGeneralEntry(SettingsEntryAction.Click.Navigate)

    data class TradingCurrency(val currency: FiatCurrency) : SettingsGeneralEntry(SettingsEntryAction.Click.Navigate)

    data object Notifications : SettingsGeneralEntry(SettingsEntryAction.Click.Navigate)

    data class AppTheme(val theme: Theme) : SettingsGeneralEntry(SettingsEntryAction.Click.Navigate)

    data class Language(val language: AppLanguage) : SettingsGeneralEntry(SettingsEntryAction.Click.Navigate)

    data object TaxCenter : SettingsGeneralEntry(SettingsEntryAction.Click.Navigate)
}
