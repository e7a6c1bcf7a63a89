package com.blockchain.savings

import info.blockchain.balance.Currency

/**
 * Groups the fixed product with three earning sections that share the SavingsEarningExplore shape.
 */
data class SavingsOverview(
    val fiatCurrency: Currency,
    val exchangeRates: Map<String, Double>,
    val fixed: FixedSavingsProduct,
    val flexible: SavingsEarningExplore,
    val staking: SavingsEarningExplore,
    val active: SavingsEarningExplore
)
