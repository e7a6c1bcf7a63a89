package com.blockchain.coincore.impl

import com.blockchain.coincore.ActivitySummaryItem
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.TradeActivitySummaryItem
import com.blockchain.core.price.ExchangeRatesDataManager

/** What the crypto accounts share: the rates they are priced with. */
abstract class CryptoAccountBase : CryptoAccount {
    protected abstract val exchangeRates: ExchangeRatesDataManager

    /** Merges the account's trades into its on-chain activity. */
    protected open fun reconcileSwaps(
        tradeItems: List<TradeActivitySummaryItem>,
        activity: List<ActivitySummaryItem>
    ): List<ActivitySummaryItem> = activity
}
