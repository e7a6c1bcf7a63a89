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
    val type: OptionsPositionType = OptionsPositionType.Call,
    val strike: BigDecimal? = null,
    val breakeven: BigDecimal? = null,
    val unrealizedPnl: BigDecimal? = null,
    val returnPct: BigDecimal? = null,
    /** What the position pays if its target is met. */
    val summary: BigDecimal? = null,
    val settlement: OptionsSettlement? = null,
    // The api's position carries no bid or ask: its value at the chain quote's best bid and best
    // ask (quote times quantity), and the quote's mark price as the last price.
    val bidValue: BigDecimal? = null,
    val askValue: BigDecimal? = null,
    val lastPrice: BigDecimal? = null,
) {
    val symbol: String get() = underlyingTicker

    val asset: String get() = underlyingTicker

    val description: String get() = instrumentName

    val expiryTime: Long get() = expiry

    // The underlying's price range the option pays over: between its strike and its target.
    val minValue: BigDecimal? get() = strike?.min(targetPrice)

    val maxValue: BigDecimal? get() = strike?.max(targetPrice)

    // An open position has no settlement: its value, gain and return at the market stand in.
    val fallbackValue: BigDecimal? get() = marketValue

    val fallbackAltValue: BigDecimal? get() = unrealizedPnl

    val extraDecimal: BigDecimal? get() = returnPct
}

enum class OptionsPositionType {
    Call,
    Put,
}

/**
 * A settled position's outcome: [value] what was received net of [fee], [altValue] the realized
 * gain, [decimal] the return in percent, [initialPrice] the underlying's price it settled at.
 */
data class OptionsSettlement(
    val value: BigDecimal,
    val altValue: BigDecimal,
    val decimal: BigDecimal?,
    val breakEvenPrice: BigDecimal?,
    val initialPrice: BigDecimal,
    val fee: BigDecimal,
)

/** Whether the provider has paid a settled position out. */
object PositionSettlementChecker {
    fun isSettled(position: OptionsPosition): Boolean =
        position.status == OptionsPositionStatus.Settled && position.settlement != null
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
            strike = position.strike ?: previous.strike,
            summary = position.summary ?: previous.summary,
            settlement = position.settlement ?: previous.settlement,
            bidValue = position.bidValue ?: previous.bidValue,
            askValue = position.askValue ?: previous.askValue,
            lastPrice = position.lastPrice ?: previous.lastPrice,
        )
    }
