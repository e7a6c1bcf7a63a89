/*
 * Holds the pair's accounts, the limit price, an optional market value for that price, and the
 * asset and quote amounts.
 */
package com.blockchain.advancedtrading.amount

import info.blockchain.balance.Money

data class AdvTradingConfigurationUi(
    val pairAccounts: AdvTradingPairAccountsUi,
    val limitPriceMarketValue: Money?,
    val limitPrice: AdvTradingAmountUi,
    val assetAmount: AdvTradingAmountUi,
    val quoteAmount: AdvTradingAmountUi
) {
    /**
     * Joins the asset and quote network tickers with a hyphen, so asset BTC with quote USD gives
     * "BTC-USD".
     */
    val pair: String
        get() = "${pairAccounts.assetAccount.currency.networkTicker}-${pairAccounts.quoteAccount.currency.networkTicker}"
}
