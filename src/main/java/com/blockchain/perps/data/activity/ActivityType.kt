package com.blockchain.perps.data.activity

import kotlinx.serialization.Serializable

/** The kinds of perps activity a page is asked for: every kind, or the trades, orders or transfers alone. */
@Serializable
enum class ActivityType {
    All, Trades, Orders, Transfers
}
