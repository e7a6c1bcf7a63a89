/*
 * Defines the one-off navigation targets the earn overview emits: the deposit screen with its term
 * and funding choices, a buy-or-receive sheet for one account, and the KYC upgrade sheet.
 */
package com.blockchain.earn.savings.overview

import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.savings.FixedTermSavingsFundingSource
import info.blockchain.balance.Currency

sealed interface EarnOverviewNavigationEvent : NavigationEvent {

    /**
     * Carries all offered terms and funding sources along with the preselected pair, so the
     * deposit screen can switch between them.
     */
    data class OpenDeposit(
        val currency: Currency,
        val availableTerms: List<EarnTermOption>,
        val selectedTerm: EarnTermOption,
        val fundingSource: FixedTermSavingsFundingSource,
        val availableFundingSources: List<FixedTermSavingsFundingSource>,
    ) : EarnOverviewNavigationEvent

    data class OpenBuyOrReceiveSheet(
        val assetAction: AssetAction,
        val account: SingleAccount,
    ) : EarnOverviewNavigationEvent

    data object OpenKycUpgradeNowSheet : EarnOverviewNavigationEvent
}
