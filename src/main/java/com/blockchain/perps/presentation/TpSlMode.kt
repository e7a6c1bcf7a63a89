package com.blockchain.perps.presentation

/**
 * Where the take-profit and stop-loss screen was opened: on a position being opened (its prices
 * join the order when it is confirmed) or on an open position (its exit orders change at once).
 */
enum class TpSlMode {
    NewPosition, EditPosition
}
