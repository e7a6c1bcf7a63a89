package com.blockchain.predictions.domain.trade

/**
 * Whether an order buys or sells outcome shares; its name is what the backend reads.
 */
enum class OrderSide {
    BUY,
    SELL
}
