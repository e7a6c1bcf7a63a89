package com.blockchain.centralizedtrading.domain

import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyType

/** What an order does: buys crypto with cash or a stable coin, sells crypto for them, or swaps two cryptos. */
enum class CentralizedTradingOrderDirection {
    Buy,
    Sell,
    Swap
}

/**
 * The direction of an order from [source] to [target]: paying with a payment method or a stable
 * coin buys, getting cash or a stable coin sells, any other crypto to crypto swaps. Null until both
 * sides are chosen.
 */
fun direction(
    source: CentralizedTradingSource?,
    target: Currency?,
    stableCoins: List<Currency>
): CentralizedTradingOrderDirection? {
    if (source == null || target == null) return null
    val sourceCurrency = source.getCurrency()
    return when {
        source is CentralizedTradingSource.FiatPaymentMethod -> CentralizedTradingOrderDirection.Buy
        target.type == CurrencyType.FIAT || target in stableCoins -> CentralizedTradingOrderDirection.Sell
        sourceCurrency in stableCoins -> CentralizedTradingOrderDirection.Buy
        else -> CentralizedTradingOrderDirection.Swap
    }
}

