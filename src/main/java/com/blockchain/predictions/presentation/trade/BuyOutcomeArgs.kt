package com.blockchain.predictions.presentation.trade

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import java.math.BigDecimal

/**
 * Arguments for buying an outcome, either from a market or from an existing position.
 */
sealed interface BuyOutcomeArgs {

    /** Buy an outcome identified by its event, market and outcome ids. */
    @Immutable
    @Stable
    data class Market(
        val eventId: String,
        val marketId: String,
        val outcomeId: String
    ) : BuyOutcomeArgs

    /** Buy the outcome of a position, with its display details passed along. */
    @Immutable
    @Stable
    data class Position(
        val conditionId: String,
        val outcomeId: String,
        val outcomeName: String,
        val outcomeColor: String?,
        val outcomeColorDark: String?,
        val price: BigDecimal?,
        val title: String,
        val image: String?
    ) : BuyOutcomeArgs
}
