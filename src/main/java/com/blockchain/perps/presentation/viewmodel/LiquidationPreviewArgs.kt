/*
 * Bundles the side, market, leverage and amount that a liquidation preview takes as inputs.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.Leverage
import com.blockchain.perps.domain.user.PositionSide
import info.blockchain.balance.Money

data class LiquidationPreviewArgs(
    val side: PositionSide,
    val market: Market,
    val leverage: Leverage,
    val amount: Money
)
