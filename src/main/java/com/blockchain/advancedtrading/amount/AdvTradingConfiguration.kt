/*
 * Bundles a pair's accounts, the limit order values and a best price wrapped in a DataResource,
 * and derives currencies from the accounts on each read. The asset currency comes from the asset
 * account.
 */
package com.blockchain.advancedtrading.amount

import com.blockchain.advancedtrading.AdvTradingPairAccounts
import com.blockchain.advancedtrading.AdvTradingPrice
import com.blockchain.advancedtrading.common.AdvTradingLimitOrderValues
import com.blockchain.coincore.balance.getCurrency
import com.blockchain.data.DataResource

import info.blockchain.balance.Currency

data class AdvTradingConfiguration(
    val pairAccounts: AdvTradingPairAccounts,
    val values: AdvTradingLimitOrderValues,
    val bestPrice: DataResource<AdvTradingPrice>
) {
    /**
     * Reads the quote account, the same one quoteCurrency reads, so the limit price is in the
     * quote currency.
     */
    val limitPriceCurrency: Currency
        get() = pairAccounts.quoteAccount.getCurrency()

    val assetCurrency: Currency
        get() = pairAccounts.assetAccount.getCurrency()

    val quoteCurrency: Currency
        get() = pairAccounts.quoteAccount.getCurrency()
}
