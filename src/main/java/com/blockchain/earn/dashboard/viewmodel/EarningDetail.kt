package com.blockchain.earn.dashboard.viewmodel

import info.blockchain.balance.Currency

/** The detail an earning position opens: a fixed-term contract, a flexible position, or an asset's staking or active rewards. */
sealed interface EarningDetail {
    data class FixedTerm(val contractId: String) : EarningDetail
    data class Flexible(val id: String) : EarningDetail
    data class Staking(val currency: Currency) : EarningDetail
    data class Active(val currency: Currency) : EarningDetail
}
