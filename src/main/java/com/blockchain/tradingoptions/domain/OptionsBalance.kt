package com.blockchain.tradingoptions.domain

import java.math.BigDecimal

/** The user's options account: what the open options are worth and what is free to trade, in [currency]. */
data class OptionsBalance(
    val optionsValue: BigDecimal,
    val availableToTrade: BigDecimal,
    val unrealizedPnl: BigDecimal,
    val currency: String,
)

/** Whether the user can open options now. */
enum class OptionsTradingStatus {
    Available,
    NotEligible,
    Unavailable,
}
