package com.blockchain.tradingoptions.domain

import com.blockchain.outcome.Outcome
import com.blockchain.tradingoptions.domain.markets.OptionsMarket
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import info.blockchain.balance.Currency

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
}
