/*
 * Sealed set of confirmation rows, each holding one value (side, size text, market, liquidation
 * price or fees) and a fixed index from 0 to 4.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.user.PositionSide
import info.blockchain.balance.Money

/**
 * Each subclass passes a constant index to this constructor, so index is not part of any
 * subclass's data-class equality.
 */
sealed class ConfirmationItem(val index: Int) {
    data class Type(val side: PositionSide) : ConfirmationItem(index = 0)
    data class ExchangedSize(val size: String) : ConfirmationItem(index = 1)
    data class Price(val market: Market) : ConfirmationItem(index = 2)
    data class LiquidationPrice(val price: Money) : ConfirmationItem(index = 3)
    data class FeesConfirmation(val fees: Fees) : ConfirmationItem(index = 4)
}
