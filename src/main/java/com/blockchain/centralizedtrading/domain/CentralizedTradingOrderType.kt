package com.blockchain.centralizedtrading.domain

import kotlinx.serialization.Serializable

/** How an order runs: once at the quoted price, again on a schedule, or as a limit order of advanced trading. */
@Serializable
enum class CentralizedTradingOrderType {
    Single,
    Recurring,
    AdvTrading
}
