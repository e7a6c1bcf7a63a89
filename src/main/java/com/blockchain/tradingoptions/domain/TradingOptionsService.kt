package com.blockchain.tradingoptions.domain

import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import com.blockchain.tradingoptions.domain.markets.OptionsMarket
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import com.blockchain.tradingoptions.domain.markets.OptionsQuote
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.Flow
import info.blockchain.balance.FiatValue
import unnamed.OptionsAsset
import unnamed.OptionsOrderLimits
import unnamed.OptionsOrderQuote
import unnamed.OptionsOrderSummary
import unnamed.OrderSummaryResult
import unnamed.Period

/**
 * The options the user trades through the provider: their positions, the underlying markets and
 * the currency the options settle in.
 */
interface TradingOptionsService {
    suspend fun getPositions(status: OptionsPositionStatus): Outcome<Exception, List<OptionsPosition>>

    suspend fun getMarkets(): Outcome<Exception, List<OptionsMarket>>

    /** The asset the options settle in, as the filter that shows every position. */
    suspend fun getUnderlyingCurrency(): Outcome<Exception, AssetFilter>

    suspend fun fetchSettlementCurrency(): Outcome<Exception, Currency>

    /** The failures of the loads below, as they happen. */
    val errors: Flow<Exception>

    suspend fun loadBalance(): Async<OptionsBalance>

    suspend fun loadMarkets(): Async<List<OptionsMarket>>

    /** The open positions, each named after its market. */
    suspend fun loadPositions(): Async<List<OptionsPosition>>

    /** The latest quote of each market, by market id; empty when none could be read. */
    suspend fun loadQuotes(): Map<String, OptionsQuote>

    /** Null when it could not be read. */
    suspend fun loadTradingStatus(): OptionsTradingStatus?

    /** The underlyings the user can open options on. */
    suspend fun fetchAssets(): Outcome<Exception, List<OptionsAsset>>

    /** The option sold on [symbol] for the expiry [requestId] and [targetPrice]. */
    suspend fun fetchOrderSummary(symbol: String, requestId: Long, targetPrice: FiatValue): Outcome<Exception, OrderSummaryResult>

    suspend fun fetchOrderLimits(): Outcome<Exception, OptionsOrderLimits>

    /** A quote of the option of [summary] for [amount] of the settlement currency. */
    suspend fun quoteOrder(summary: OptionsOrderSummary, amount: FiatValue): Outcome<Exception, OptionsOrderQuote>

    /** Opens the position the quote prices. */
    suspend fun openOrder(quoteId: String): Outcome<Exception, OptionsPosition>

    /** The periods the provider keeps price history for. */
    suspend fun getPeriods(): DataResource<List<Period>>
}
