/*
 * Holds an asset balance together with a fiat balance; currency is always taken from the asset
 * balance.
 */
package com.blockchain.advancedtrading

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class ExchangeMigrationAssetBalance(
    val currencyBalance: Money,
    val fiatBalance: Money
) {
    val currency: Currency
        get() = currencyBalance.currency
}
