package com.blockchain.savings

import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate

/** The overview of the four products, with the exchange rates keyed by the asset's network ticker. */
fun resolveSavingsOverview(
    fiatCurrency: Currency,
    exchangeRates: Map<Currency, ExchangeRate>,
    fixed: FixedSavingsProduct,
    flexible: SavingsEarningExplore,
    staking: SavingsEarningExplore,
    active: SavingsEarningExplore
): SavingsOverview = SavingsOverview(
    fiatCurrency = fiatCurrency,
    exchangeRates = exchangeRates.mapKeys { (currency, _) -> currency.networkTicker },
    fixed = fixed,
    flexible = flexible,
    staking = staking,
    active = active
)
