/*
 * Declares advanced trading operations: onboarding, listing pairs, fee lookup, finding accounts
 * for a pair or a currency side, and validating a pair. Every operation except pairs reports
 * errors as an Outcome failure; pairs streams DataResource values instead.
 */
package com.blockchain.advancedtrading

import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import kotlinx.coroutines.flow.Flow

interface AdvTradingService {

    suspend fun onboardUser(): Outcome<Exception, Unit>

    /**
     * By default, cached pairs are used and refreshed only when stale.
     */
    fun pairs(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Flow<DataResource<List<CurrencyPair>>>

    /**
     * The default freshness comes before the required currencyPair, so callers who rely on the
     * default must pass currencyPair by name.
     */
    suspend fun feePercent(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale),
        currencyPair: CurrencyPair
    ): Outcome<Exception, Double>

    suspend fun pairAccounts(
        currencyPair: CurrencyPair
    ): Outcome<Exception, AdvTradingPairAccounts>

    suspend fun availablePairsOfCurrency(
        currency: Currency,
        side: AdvTradingCurrencySide
    ): Outcome<Exception, List<AccountWithBalance<SingleAccount>>>

    suspend fun validatePairOrDefault(
        currencyPair: CurrencyPair
    ): Outcome<Exception, CurrencyPair>
}
