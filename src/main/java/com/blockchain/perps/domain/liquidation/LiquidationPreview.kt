/*
 * Carries the context of one liquidation quote together with its LiquidationLevel rows, each row
 * an alternative leverage with its own liquidation price and distance.
 */
package com.blockchain.perps.domain.liquidation

import com.blockchain.perps.domain.markets.MarginMode
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.Leverage
import com.blockchain.perps.domain.providers.Provider
import com.blockchain.perps.domain.user.PositionSide

import info.blockchain.balance.Money

data class LiquidationPreview(
    val provider: Provider,
    val market: Market,
    val side: PositionSide,
    val marginMode: MarginMode,
    val margin: Money,
    val currentLeverage: Leverage,
    val userAddress: String,
    val liquidationLevels: List<LiquidationLevel>,
)
