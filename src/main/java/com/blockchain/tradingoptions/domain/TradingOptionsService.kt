package com.blockchain.tradingoptions.domain

import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import com.blockchain.tradingoptions.domain.markets.OptionsMarket
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import com.blockchain.tradingoptions.domain.markets.OptionsQuote
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.Flow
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

    /** The periods the provider keeps price history for. */
    suspend fun getPeriods(): DataResource<List<Period>>
}
