/*
 * Carries the checkout preview values, mostly as ready-formatted display strings beside the raw
 * amount.
 */
package com.blockchain.earn.savings.deposit.checkout

import com.blockchain.savings.FixedTermSavingsMaturity
import info.blockchain.balance.Money

/**
 * Only maturity and boostPercentDisplay are nullable; the other fields must always be given.
 */
data class EarnDepositCheckoutPreviewUi(
    val amount: Money,
    val amountFiatDisplay: String,
    val apyDisplay: String,
    val maturity: FixedTermSavingsMaturity?,
    val durationRangeDisplay: String,
    val boostPercentDisplay: String?
)
