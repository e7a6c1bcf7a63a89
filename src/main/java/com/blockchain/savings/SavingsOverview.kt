/*
 * Bundles the fiat currency, exchange rates keyed by string, the fixed product and three
 * SavingsEarningExplore states for flexible, staking and active.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate

data class SavingsOverview(
    val fiatCurrency: Currency,
    val exchangeRates: Map<String, ExchangeRate>,
    val fixed: FixedSavingsProduct,
    val flexible: SavingsEarningExplore,
    val staking: SavingsEarningExplore,
    val active: SavingsEarningExplore
)
