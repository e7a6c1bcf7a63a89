/*
 * Immutable state for the earn deposit checkout screen: a nullable amount, preformatted display
 * strings and flags for loading, error, the confirm button, and flexible versus fixed-term
 * deposits.
 */
package com.blockchain.earn.savings.deposit.checkout

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.savings.FixedTermSavingsMaturity
import info.blockchain.balance.Money

/**
 * Text fields hold display-ready strings, and amount and maturity may be null; as a data class
 * with only vals, an update means building a new instance through copy.
 */
data class EarnDepositCheckoutViewState(
    val amount: Money?,
    val amountFiatDisplay: String,
    val apyDisplay: String,
    val maturity: FixedTermSavingsMaturity?,
    val durationRangeDisplay: String,
    val boostPercentDisplay: String?,
    val autoRenew: Boolean,
    val confirmState: ButtonState,
    val isLoading: Boolean,
    val error: Boolean,
    val isFlexible: Boolean,
    val fromFlexible: Boolean,
    val rateIsUpTo: Boolean
) : ViewState
