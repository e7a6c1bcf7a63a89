/*
 * Story display data: an optional interest-rate page plus loan-limit text.
 */
package com.blockchain.lending.presentation.dashboard.intro

data class LendingIntroStoryUi(
    val interestRatePage: LendingIntroInterestRatePageUi?,
    val minLoanArg: String,
    val maxLoanArg: String,
)
