/*
 * Models the account rows of settings as a sealed set of entries. Each entry fixes its click
 * action in the superclass constructor, so a caller can read action without checking the subtype.
 */
package com.blockchain.settings.dashboard

import com.blockchain.data.DataResource

sealed class SettingsAccountEntry(override val action: SettingsEntryAction) : SettingsEntry {

    data object Airdrop : SettingsAccountEntry(
        action = SettingsEntryAction.Click.Navigate
    )

    data class Kyc(
        val verified: DataResource<Boolean>
    ) : SettingsAccountEntry(
        action = SettingsEntryAction.Click.Navigate
    )

    data class PaymentMethods(
        val linkedCount: Int?,
        val canAddBanks: Boolean?,
        val canAddCards: Boolean?
    ) : SettingsAccountEntry(
        action = SettingsEntryAction.Click.Navigate
    )

    /**
     * An invited user gets None, so the row takes no click action; otherwise it navigates.
     */
    data class Referral(
        val isInvited: Boolean
    ) : SettingsAccountEntry(
        action = if (isInvited) SettingsEntryAction.None else SettingsEntryAction.Click.Navigate
    )
}
