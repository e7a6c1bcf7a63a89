package com.blockchain.tradingoptions.domain.position

import java.math.BigDecimal

enum class OptionsPositionStatus(val apiValue: String) {
    Open("OPEN"),
    Settled("SETTLED"),
}

/** An option the user holds on an underlying, open or settled. */
data class OptionsPosition(
    val id: String,
    val instrumentName: String,
    val underlyingTicker: String,
    val status: OptionsPositionStatus,
    val quantity: BigDecimal,
    val totalPaid: BigDecimal,
    val settlementCurrency: String,
    val expiry: Long,
    val targetPrice: BigDecimal,
    val marketValue: BigDecimal?,
    val payoff: BigDecimal?,
    val displayName: String? = null,
) {
    val symbol: String get() = underlyingTicker
}

/** [position] as the live feed sent it, with what it lacks taken from the [previous] copy. */
fun mergePosition(position: OptionsPosition, previous: OptionsPosition?): OptionsPosition =
    if (previous == null) {
        position
    } else {
        position.copy(
            displayName = position.displayName ?: previous.displayName,
            marketValue = position.marketValue ?: previous.marketValue,
            payoff = position.payoff ?: previous.payoff,
        )
    }
