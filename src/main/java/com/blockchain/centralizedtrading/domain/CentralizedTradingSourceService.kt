/*
 * Declares suspending lookups that gather what a centralized trading order needs up front: rates,
 * limits, balances, payment methods and default source and target choices. Every call except the
 * Boolean target check returns an Outcome that holds either an Exception or the value.
 */
package com.blockchain.centralizedtrading.domain

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.nabu.datamanagers.TransferLimits
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate

interface CentralizedTradingSourceService {
    suspend fun fiatExchangeRateAndLimits(
        source: CentralizedTradingSource
    ): Outcome<Exception, Pair<ExchangeRate, TransferLimits>>

    suspend fun cryptoAccounts(): Outcome<Exception, List<AccountWithBalance<CryptoAccount>>>

    suspend fun stableCoinAccounts(): Outcome<Exception, List<AccountWithBalance<CryptoAccount>>>

    suspend fun tradingAccount(
        currency: Currency
    ): Outcome<Exception, AccountWithBalance<CryptoAccount>>

    suspend fun fiatFundMethods(): Outcome<Exception, List<PaymentMethod.Funds>>

    suspend fun paymentMethod(
        id: String
    ): Outcome<Exception, PaymentMethod>

    /**
     * Picks a starting source and target currency from the order direction, the recurring-buy flag
     * and a currency; the Pair holds the source first and the target second.
     */
    suspend fun sourceAndTargetDefaults(
        direction: CentralizedTradingOrderDirection,
        withRecurringBuy: Boolean,
        currency: Currency,
    ): Outcome<Exception, Pair<CentralizedTradingSource, Currency>>

    suspend fun isTargetValidForSource(
        source: CentralizedTradingSource,
        target: Currency
    ): Boolean
}
