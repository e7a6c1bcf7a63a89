/*
 * Interest-rate intro page data: principal rates plus the ltvThresholdArg text.
 */
package com.blockchain.lending.presentation.dashboard.intro

import com.blockchain.lending.PrincipalRates

data class LendingIntroInterestRatePageUi(
    val rates: PrincipalRates,
    val ltvThresholdArg: String,
)
