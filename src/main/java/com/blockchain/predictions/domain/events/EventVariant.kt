package com.blockchain.predictions.domain.events

/**
 * How an event is laid out: one market, several markets, or a moneyline (teams with a draw), as the
 * backend's display mode names it.
 */
enum class EventVariant {
    Unimarket,
    Multimarket,
    Moneyline,
    SingleMoneyline
}
