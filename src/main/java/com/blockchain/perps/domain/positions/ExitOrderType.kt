package com.blockchain.perps.domain.positions

/**
 * The two kinds of exit order, keys of a transaction's exit order limits.
 */
enum class ExitOrderType {
    TakeProfit, StopLoss
}
