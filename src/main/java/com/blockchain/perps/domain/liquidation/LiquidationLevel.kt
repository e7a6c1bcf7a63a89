package com.blockchain.perps.domain.liquidation

import com.blockchain.perps.domain.positions.Leverage

import info.blockchain.balance.Money

/**
 * Each liquidation level is like another version of your market position, with different liquidation price.
 * Specifically, they have different levels for leverage, size of your position, and hence the units you are holding.
 */
data class LiquidationLevel(
    val leverage: Leverage,
    val positionSize: Money,
    val positionUnits: String,
    val liquidationPrice: Money,
    val liquidationDistancePercent: Double,
)
