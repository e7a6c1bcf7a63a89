/*
 * Names six kinds of detail row, from profit and loss to liquidation price.
 */
package com.blockchain.perps.presentation.details

enum class DetailsItem {
    ProfitLoss,
    MarginUsed,
    Type,
    PositionSize,
    EntryPrice,
    LiquidationPrice
}
