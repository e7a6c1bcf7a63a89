package com.blockchain.earn.savings.detail.flexible

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.impl.CustodialRewardsAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.domain.earn.EarnProductType
import com.blockchain.earn.savings.common.EarnTermOption
import info.blockchain.balance.Currency

sealed interface EarnFlexibleDetailNavigationEvent : NavigationEvent {
    data class Deposit(val type: EarnProductType, val earnAccount: CustodialRewardsAccount, val tradingAccount: CryptoAccount) :
        EarnFlexibleDetailNavigationEvent

    data class Withdraw(val type: EarnProductType, val earnAccount: CustodialRewardsAccount, val tradingAccount: CryptoAccount) :
        EarnFlexibleDetailNavigationEvent

    data object OpenKycUpgradeNowSheet : EarnFlexibleDetailNavigationEvent

    data class OpenFixedDeposit(
        val asset: Currency,
        val fixedTermOptions: List<EarnTermOption>,
        val selectedFixedTerm: EarnTermOption,
    ) : EarnFlexibleDetailNavigationEvent
}
