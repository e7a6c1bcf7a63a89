/*
 * Screen state for selling shares of one market outcome: the raw units text beside a BigDecimal
 * amount, the shares held, the proceeds and price quote, quick-fill fractions, submit flags and
 * errors.
 */
package com.blockchain.predictions.presentation.trade

import com.blockchain.predictions.domain.trade.SellOutcomeError

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.predictions.domain.events.MarketOutcome
import info.blockchain.balance.Money
import java.math.BigDecimal

/**
 * Every field is a val, so each update produces a new copy rather than changing this state in
 * place.
 */
data class SellOutcomeViewState(
    val question: String,
    val image: String?,
    val outcome: MarketOutcome?,
    val unitsInput: String,
    val units: BigDecimal,
    val availableShares: BigDecimal,
    val toReceive: Money?,
    val priceCents: String?,
    val quickFillFractions: List<BigDecimal>,
    val submitting: Boolean,
    val canSubmit: Boolean,
    val errors: List<SellOutcomeError>
) : ViewState
