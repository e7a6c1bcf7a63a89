/*
 * Carries render-ready values for the buy-outcome screen, with amounts as Money beside the raw
 * amountInput text, and any BuyOutcomeError values beside a canSubmit flag.
 */
package com.blockchain.predictions.presentation.trade

import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.trade.BuyOutcomeError

import com.blockchain.commonarch.presentation.mviv2.ViewState
import info.blockchain.balance.Money

/**
 * No field has a default, so every value must be given when the state is built; image,
 * selectedOutcomeId and toWin may be null.
 */
data class BuyOutcomeViewState(
    val loading: Boolean,
    val loadFailed: Boolean,
    val submitting: Boolean,
    val question: String,
    val image: String?,
    val outcomes: List<MarketOutcome>,
    val selectedOutcomeId: String?,
    val amount: Money,
    val amountInput: String,
    val price: Money,
    val toWin: Money?,
    val availableBalance: Money,
    val prefilledAmounts: List<Money>,
    val needsDeposit: Boolean,
    val hasCompletedDepositWalletOnboarding: Boolean,
    val errors: List<BuyOutcomeError>,
    val canSubmit: Boolean
) : ViewState
