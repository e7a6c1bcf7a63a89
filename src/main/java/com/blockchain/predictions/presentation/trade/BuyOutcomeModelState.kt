/*
 * Holds the buy-outcome screen's state: load and submit flags, the raw amount text, and the
 * transaction once one is set.
 */
package com.blockchain.predictions.presentation.trade

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.predictions.domain.trade.BuyOutcomeTransaction

/**
 * The defaults describe a screen that is still loading, with no transaction and empty amount text.
 */
data class BuyOutcomeModelState(
    val loading: Boolean = true,
    val loadFailed: Boolean = false,
    val submitting: Boolean = false,
    val amountInput: String = "",
    val transaction: BuyOutcomeTransaction? = null,
    val hasCompletedDepositWalletOnboarding: Boolean = false
) : ModelState
