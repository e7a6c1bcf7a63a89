/*
 * Suspending contract that prices a LiquidationPreview for a market, side and margin, returning
 * failure inside Outcome rather than throwing; margin mode defaults to ISOLATED.
 */
package com.blockchain.perps.domain.liquidation

import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.markets.MarginMode
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.PositionSide

import info.blockchain.balance.Money

interface LiquidationService {
    suspend fun liquidationPreview(
        market: Market,
        side: PositionSide,
        marginMode: MarginMode = MarginMode.ISOLATED,
        margin: Money,
    ): Outcome<Exception, LiquidationPreview>
}
