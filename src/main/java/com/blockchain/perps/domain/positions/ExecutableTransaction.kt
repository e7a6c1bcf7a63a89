/*
 * Turns a PositionTransaction, whose fields may be unset, into a fully specified order ready to
 * execute. fromTransaction requires side, leverage, size and destination market, and any missing
 * one throws IllegalStateException through error. Exit orders pass through unchanged, possibly
 * empty.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.PositionSide

import java.math.BigDecimal

data class ExecutableTransaction(
    val side: PositionSide,
    val leverage: Int,
    val exitOrders: List<ExitOrder>,
    val size: BigDecimal,
    val destinationMarket: Market,
) {
    companion object {
        fun fromTransaction(transaction: PositionTransaction): ExecutableTransaction {
            val side = transaction.side ?: error("Cannot be executed missing side")
            // Leverage must round to an Int, so 2.5 becomes 3, and a value too large for Int also
            // fails.
            val leverage = transaction.leverage?.intValueOrNull ?: error("Cannot be executed missing leverage")
            val size = transaction.sizeInMarketCurrency ?: error("Cannot be executed missing size")
            val exitOrders = transaction.exitOrders
            val destinationMarket = transaction.destinationMarket ?: error("Cannot be executed missing market")
            return ExecutableTransaction(side, leverage, exitOrders, size, destinationMarket)
        }
    }
}
