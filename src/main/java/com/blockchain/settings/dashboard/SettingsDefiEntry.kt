/*
 * Models the DeFi settings rows as a sealed set in which every entry navigates on click. Backup
 * carries a backed-up flag and Domains carries a domain claim state.
 */
package com.blockchain.settings.dashboard

import com.blockchain.unstoppabledomains.domain.DomainClaimState

sealed class SettingsDefiEntry(
    override val action: SettingsEntryAction
) : SettingsEntry {
    data class Backup(
        val isBackedUp: Boolean
    ) : SettingsDefiEntry(
        action = SettingsEntryAction.Click.Navigate
    )

    data class Domains(
        val state: DomainClaimState
    ) : SettingsDefiEntry(
        action = SettingsEntryAction.Click.Navigate
    )

    /**
     * Addresses and WalletConnect hold no data, so each is a single object.
     */
    data object Addresses : SettingsDefiEntry(
        action = SettingsEntryAction.Click.Navigate
    )

    data object WalletConnect : SettingsDefiEntry(
        action = SettingsEntryAction.Click.Navigate
    )
}
